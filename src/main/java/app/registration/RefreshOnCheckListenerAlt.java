/*
 * Listener that asks a RequestUserInfoView to refreshState on every check change of the button it
 * is attached to.
 */
package app.registration;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

public final class RefreshOnCheckListenerAlt implements CompoundButton.OnCheckedChangeListener {
    public final RequestUserInfoView userInfoView;

    public RefreshOnCheckListenerAlt(RequestUserInfoView requestUserInfoView) {
        this.userInfoView = requestUserInfoView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        RequestUserInfoView requestUserInfoView = this.userInfoView;
        // Neither the button that fired nor its checked value is used, so every toggle leads to
        // the same refresh.
        requestUserInfoView.refreshState();
    }
}
