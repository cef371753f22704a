package app.collection;

import app.events.ServicePair;
import functions.PredicateCallback;

/**
 * Passes only service events whose service is verified, so unverified services never trigger cache
 * reloads.
 */
public final class CollectionVisibilityPredicate implements PredicateCallback<ServicePair> {
    public static final CollectionVisibilityPredicate INSTANCE = new CollectionVisibilityPredicate();

    @Override
    public boolean test(ServicePair item) {
        return item.service.verified;
    }
}
