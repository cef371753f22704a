/*
 * Filter for service events that lets through only those whose service is marked verified;
 * CollectionCache uses the shared instance.
 */
package app.collection;

import app.events.ServicePair;
import io.reactivex.functions.Predicate;

public final class CollectionVisibilityPredicate implements Predicate<ServicePair> {
    public static final CollectionVisibilityPredicate INSTANCE = new CollectionVisibilityPredicate();

    @Override
    public boolean test(ServicePair item) {
        return item.getService().verified;
    }
}
