/*
 * Callable that renames a cached collection and sets its visibility. Call passes the collection
 * and a CollectionPropertiesSetter to CollectionCache.updateCollectionInCache. That rewrites the
 * cache file only when the collection is found there, and call returns the whole cached array.
 */
package app.collection;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class CollectionCacheUpdateTask implements Callable<JsonElement> {
    public final CollectionCache cache;
    public final Collection collection;
    public final String name;
    public final boolean isPublic;

    public CollectionCacheUpdateTask(
            CollectionCache cache,
            Collection collection,
            String name,
            boolean isPublic) {

        this.cache = cache;
        this.collection = collection;
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public JsonElement call() throws Exception {
        return cache.updateCollectionInCache(collection, new CollectionPropertiesSetter(name, isPublic));
    }
}
