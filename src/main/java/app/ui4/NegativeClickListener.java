/*
 * Button handler that dismisses its dialog and then calls finishResult(false). With no flag or
 * activity check, every click repeats both steps.
 */
package app.ui4;

import android.content.DialogInterface;

import java.util.Objects;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper callback = this.callback;
        Objects.requireNonNull(callback);
        dialog.dismiss();
        callback.finishResult(false);
    }

    public NegativeClickListener(OrderHelper callback) {
        this.callback = callback;
    }
}
