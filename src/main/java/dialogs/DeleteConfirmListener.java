/*
 * Handles the delete button of the confirmation alert built in deleteCollection. It closes the
 * alert, then calls deleteCollection again with confirmed true, passing the same collection and
 * success callback.
 */
package dialogs;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final BookmarkEditDialog dialog;
    public final Collection collection;
    public final Runnable onConfirm;

    public DeleteConfirmListener(BookmarkEditDialog dialog, Collection collection, Runnable onConfirm) {
        this.dialog = dialog;
        this.collection = collection;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookmarkEditDialog hostDialog = this.dialog;
        Collection collection = this.collection;
        Runnable onConfirm = this.onConfirm;
        // The alert closes before the deletion opens its progress dialog.
        dialog.dismiss();
        hostDialog.deleteCollection(collection, onConfirm, true);
    }
}
