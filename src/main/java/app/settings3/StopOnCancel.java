/*
 * Cancel listener that runs the HotspotManager's pending action when the dialog is cancelled
 * instead of clicked.
 */
package app.settings3;

import android.content.DialogInterface;

public final class StopOnCancel implements DialogInterface.OnCancelListener {
    public final HotspotManager owner;

    public StopOnCancel(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.runPendingAction();
    }
}
