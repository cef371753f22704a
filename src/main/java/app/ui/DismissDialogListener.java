/*
 * Dismisses the dialog on any button click, ignoring which one; because it holds no state, one
 * shared instance serves every dialog.
 */
package app.ui;

import android.content.DialogInterface;

final public class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
