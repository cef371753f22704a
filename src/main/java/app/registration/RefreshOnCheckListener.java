/*
 * Calls refreshState on a RequestUserInfoView whenever the watched compound button changes.
 */
package app.registration;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

public final class RefreshOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RequestUserInfoView userInfoView;

    public RefreshOnCheckListener(RequestUserInfoView requestUserInfoView) {
        this.userInfoView = requestUserInfoView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        RequestUserInfoView requestUserInfoView = this.userInfoView;
        // The refresh runs for both checked and unchecked changes, and the new value z is not
        // passed on, so the view relies on its own current state.
        requestUserInfoView.refreshState();
    }
}
