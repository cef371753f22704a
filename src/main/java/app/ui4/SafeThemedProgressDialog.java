/*
 * Built from a ContextThemeWrapper; like SafeProgressDialog, its dismiss catches any exception
 * from the platform dismiss and only logs it.
 */
package app.ui4;

import android.app.ProgressDialog;
import android.view.ContextThemeWrapper;

import logging.Logger;

public final class SafeThemedProgressDialog extends ProgressDialog {

    public SafeThemedProgressDialog(ContextThemeWrapper context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.instance.d(e);
        }
    }
}
