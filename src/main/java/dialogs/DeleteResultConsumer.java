/*
 * Runs on the main thread after a successful delete. It closes the progress dialog, drops the
 * collection from the list adapter, renumbers the rest, notifies the RecyclerView and then runs
 * the optional success callback.
 */
package dialogs;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections.ui.CollectionsAdapter;

public final class DeleteResultConsumer implements io.reactivex.functions.Consumer {

    public final BookmarkEditDialog dialog;
    public final Collection collection;
    public final Runnable onSuccess;

    public DeleteResultConsumer(BookmarkEditDialog dialog, Collection collection, Runnable onSuccess) {
        this.dialog = dialog;
        this.collection = collection;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void accept(Object object) {
        BookmarkEditDialog dialog = this.dialog;
        Collection collection = this.collection;
        Runnable onSuccess = this.onSuccess;
        JsonElement res = (JsonElement) object;
        dialog.dismissProgress();
        // The cast requires the list to be backed by a CollectionsAdapter, or it throws
        // ClassCastException.
        CollectionsAdapter adapter = (CollectionsAdapter) dialog.bookmarkList.getAdapter();
        adapter.collections.remove(collection);
        // Renumber the remaining collections, skipping the header position
        int index = (adapter.hasHeader ? 1 : 0) + 1;
        for (Collection item : adapter.collections) {
            item.index = index++;
        }
        // The removed collection left the list before renumbering, so it keeps its old index,
        // which identifies the row that went away.
        adapter.notifyItemRemoved(collection.index);
        if (onSuccess != null) {
            onSuccess.run();
        }
    }
}
