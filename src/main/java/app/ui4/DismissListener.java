/*
 * Shared dismiss handlers: DISMISS uses action 0 and DISMISS_ALT uses action 1, and both branches
 * end by dismissing the dialog.
 */
package app.ui4;

import android.content.DialogInterface;

import app.autotranslate.settings.AutoTranslateSettingsFragment;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public static final DismissListener DISMISS = new DismissListener(0);
    public static final DismissListener DISMISS_ALT = new DismissListener(1);

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only action 0 takes the first branch; 1 or any other value falls to the default branch.
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                // Reads the fragment's static state; the value itself is not used.
                int selectedIndex = AutoTranslateSettingsFragment.selectedIndex;
                dialog.dismiss();
                break;
        }
    }

    public DismissListener(int action) {
        this.action = action;
    }
}
