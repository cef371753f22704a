/*
 * Dialog button handler whose behaviour is chosen by an integer kind, with two shared instances
 * for kinds 0 and 1.
 */
package app.comments.handlers;

import android.content.DialogInterface;

import app.settings2.SettingsFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public static final DialogButtonListener DISMISS = new DialogButtonListener(0);
    public static final DialogButtonListener OPEN_SETTINGS = new DialogButtonListener(1);
    public final int kind;

    public DialogButtonListener(int which) {
        this.kind = which;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both branches end by dismissing the dialog; kind 0 does nothing else.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                SettingsFragment.Companion companion = SettingsFragment.Companion;
                dialogInterface.dismiss();
                return;
        }
    }
}
