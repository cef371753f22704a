/*
 * Shared stateless listener that only dismisses the dialog whose button was clicked; it serves as
 * the cancel button of the delete confirmation.
 */
package dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int maxWidth = BookmarkEditDialog.maxWidth;
        dialog.dismiss();
    }
}
