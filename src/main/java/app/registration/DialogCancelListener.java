/*
 * Shared cancel handler whose behaviour is picked by type. A type of 0 clears the dialog field on
 * a BaseUserInfoView; any other value forwards the cancel to an OAuthDialog's listener.
 */
package app.registration;

import android.content.DialogInterface;

import app.auth4.OAuthDialog;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    // Selects which kind of target this listener serves
    public final int type;

    /**
     * Must be a BaseUserInfoView when type is 0 and an OAuthDialog otherwise, or onCancel throws
     * ClassCastException.
     */
    public final Object target;

    public DialogCancelListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                ((BaseUserInfoView) this.target).dialog = null;
                return;
            default:
                OAuthDialog.OAuthListener oAuthListener = ((OAuthDialog) this.target).listener;
                // With no listener set, the cancel is simply ignored.
                if (oAuthListener != null) {
                    oAuthListener.onCancel();
                    return;
                }
                return;
        }
    }
}
