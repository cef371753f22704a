/*
 * Dialog click listener with two shared instances selected by kind; both kinds dismiss the clicked
 * dialog and ignore which button was pressed.
 */
package app.library.actions;

import android.content.DialogInterface;

import app.settings2.SettingsFragment;

public final class SimpleDismissListener implements DialogInterface.OnClickListener
{
    public static final SimpleDismissListener DISMISS_ONLY = new SimpleDismissListener(0);
    public static final SimpleDismissListener DISMISS_AND_LOG = new SimpleDismissListener(1);
    public final int kind;
    
    public SimpleDismissListener(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Kind 0 takes the first branch; every other value, including 1, takes the default branch,
        // which also dismisses.
        switch (this.kind) {
            case 0: {
                dialogInterface.dismiss();
                break;
            }
            default: {
                final SettingsFragment.Companion company = SettingsFragment.Companion;
                dialogInterface.dismiss();
            }
        }
    }
}
