/*
 * Shared button handlers: DISMISS closes the dialog without any cancel handling, while CANCEL
 * cancels it.
 */
package app.ui4;

import android.content.DialogInterface;

public final class DismissOrCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public static final DismissOrCancelListener DISMISS = new DismissOrCancelListener(0);
    public static final DismissOrCancelListener CANCEL = new DismissOrCancelListener(1);

    public DismissOrCancelListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                // Every non-zero action comes here. Dialog.cancel runs the dialog's
                // OnCancelListener, if one is set, before dismissing, so this path reaches cancel
                // logic that dismiss skips.
                dialog.cancel();
                break;
        }
    }
}
