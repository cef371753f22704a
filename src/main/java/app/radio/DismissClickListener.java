/*
 * Dialog button listener that dismisses the dialog before running its optional callback; with a
 * null runnable, the click only dismisses.
 */
package app.radio;

import android.content.DialogInterface;
import radio.RadioFragment;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final Runnable onDismiss;

    public DismissClickListener(Runnable runnable) {
        this.onDismiss = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Runnable runnable = this.onDismiss;
        dialogInterface.dismiss();
        if (runnable != null) {
            runnable.run();
        }
    }
}
