/*
 * Shared dialog click handler whose kind picks the target type: 0 runs a HotspotManager's pending
 * action, any other kind dismisses and then runs the target as a Runnable.
 */
package app.settings3;

import android.content.DialogInterface;


public final class SwitchClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(kind){
            case 0:
                ((HotspotManager) target).runPendingAction();
                return;
            default:
                Runnable fetchInterface= (Runnable) target;
                // Dismiss comes before run, so the dialog is closed when the task starts; a
                // non-Runnable target throws ClassCastException.
                dialogInterface.dismiss();
                fetchInterface.run();
                return;
        }

    }
}
