/*
 * Callable that deletes a collection from the offline action store and from the cached collections
 * file, then returns the cached array after removal.
 */
package app.collection;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.offline.OfflineActionDatabase;
import app.model2.CollectionAction;
import app.db.OfflineCommentStore;

import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class CollectionRemovalTask implements Callable<JsonElement> {
    public final CollectionCache cache;
    public final Collection collection;

    public CollectionRemovalTask(CollectionCache cache, Collection collection) {
        this.cache = cache;
        this.collection = collection;
    }

    @Override
    public JsonElement call() throws Exception {
        // With an offline id other than -1, the queued action under that id is deleted; with -1, a
        // CollectionAction carrying the server id is queued instead. offlineId must be non-null,
        // as it is unboxed.
        if (collection.offlineId.longValue() != -1L) {
            OfflineCommentStore.deleteAction(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService(), collection.offlineId);
        } else {
            OfflineActionDatabase.insertAction(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService(),
                    new CollectionAction(collection.collectionId));
        }
        // JsonArray::remove drops the matched element from the array before
        // updateCollectionInCache writes it back.
        return cache.updateCollectionInCache(collection, JsonArray::remove);
    }
}
