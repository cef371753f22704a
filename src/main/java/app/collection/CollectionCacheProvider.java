/*
 * Dagger factory whose get builds a new CollectionCache on each call, so each call also adds
 * another event bus subscription.
 */
package app.collection;

import dagger.internal.Factory;

public final class CollectionCacheProvider implements Factory<CollectionCache> {

    @Override
    public CollectionCache get() {
        return new CollectionCache();
    }

    public static final class InstanceHolder {
        public static final CollectionCacheProvider INSTANCE = new CollectionCacheProvider();
    }

}
