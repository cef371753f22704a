/*
 * Dialog button listener that closes the dialog and then runs an optional callback.
 */
package app.articledetails;

import android.content.DialogInterface;

public final class DismissRunnableClickListener implements DialogInterface.OnClickListener {
    public final Runnable onDismiss;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Runnable onDismiss = this.onDismiss;
        // The dialog is dismissed before the callback runs. A null runnable just closes the
        // dialog.
        dialog.dismiss();
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    public DismissRunnableClickListener(Runnable runnable) {
        this.onDismiss = runnable;
    }
}
