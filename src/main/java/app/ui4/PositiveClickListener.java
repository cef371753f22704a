/*
 * Button handler that calls finishResult(true) on every click. It neither dismisses the dialog
 * itself nor checks the activity.
 */
package app.ui4;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.finishResult(true);
    }

    public PositiveClickListener(OrderHelper callback) {
        this.callback = callback;
    }
}
