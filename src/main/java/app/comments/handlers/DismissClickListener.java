/*
 * Dialog button handler that only dismisses the dialog. It is stateless, so the single INSTANCE
 * can be shared.
 */
package app.comments.handlers;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
