/*
 * Action that first flushes the app's offline queue and then updates the stored data of the given
 * UpdateCollectionAction under the collection's offline id, in that order, each time it runs.
 */
package app.collection;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.di2.AppComponent2;
import io.reactivex.functions.Action;
import app.offline.OfflineActionDatabase;
import app.model2.UpdateCollectionAction;

public final class CollectionDeleteTask implements Action {
    public final UpdateCollectionAction key;
    public final Collection collection;

    public CollectionDeleteTask(UpdateCollectionAction key, Collection collection) {
        this.key = key;
        this.collection = collection;
    }

    @Override
    public void run() {
        AppComponent2.getInstance().getOfflineQueue().flush();
        OfflineActionDatabase.updateActionData(key, collection.offlineId);
    }
}
