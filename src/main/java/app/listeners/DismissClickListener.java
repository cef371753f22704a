/*
 * Shared dialog button listeners: two singleton instances differ only in kind, and both dismiss
 * the dialog whichever button index is passed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener DISMISS_NAMED;
    public static final DismissClickListener DISMISS_ONLY;
    public final int kind;

    static {
        // Both instances are built once here and reused, for example as the Cancel button of the
        // postpone-sleep dialog.
        DISMISS_ONLY = new DismissClickListener(0);
        DISMISS_NAMED = new DismissClickListener(1);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

    public DismissClickListener(int n) {
        this.kind = n;
    }
}
