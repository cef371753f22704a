/*
 * ProgressDialog whose dismiss catches any exception thrown by the platform dismiss and logs it
 * through Logger.instance.d instead of passing it to the caller.
 */
package app.ui4;

import android.app.ProgressDialog;
import android.content.Context;

import logging.Logger;

public final class SafeProgressDialog extends ProgressDialog {

    public SafeProgressDialog(Context context) {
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
