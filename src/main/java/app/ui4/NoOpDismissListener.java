/*
 * Stateless shared button handler whose only effect is to dismiss the dialog that was clicked.
 */
package app.ui4;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {

    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
