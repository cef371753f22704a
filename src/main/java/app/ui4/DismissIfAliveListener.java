/*
 * Button handler that, unless the activity is finishing, dismisses its dialog, clears the owner's
 * isLoading and calls finishResult(false). It has no once-only flag, so each click repeats these
 * steps.
 */
package app.ui4;

import android.content.DialogInterface;

public final class DismissIfAliveListener implements DialogInterface.OnClickListener {
    public final OrderHelper callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper callback = this.callback;
        if (!callback.activity.isFinishing()) {
            dialog.dismiss();
            callback.isLoading = false;
            callback.finishResult(false);
        }
    }

    public DismissIfAliveListener(OrderHelper callback) {
        this.callback = callback;
    }
}
