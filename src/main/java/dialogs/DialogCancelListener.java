/*
 * Clears the host dialog's progressDialog reference when the progress dialog is cancelled, so the
 * next showProgress call creates a new one.
 */
package dialogs;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final BookmarkEditDialog dialog;

    public DialogCancelListener(BookmarkEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.dialog.progressDialog = null;
    }
}
