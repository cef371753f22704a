/*
 * Keeps the two checkboxes of a RequestUserInfoView in step: when the watched button changes, both
 * the primary and secondary boxes take its new checked value.
 */
package app.registration;

import android.widget.CompoundButton;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {
    public final RequestUserInfoView userInfoView;

    public CheckBoxSyncListener(RequestUserInfoView requestUserInfoView) {
        this.userInfoView = requestUserInfoView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        BaseUserInfoView baseUserInfoView = this.userInfoView;
        // Both boxes are set every time; setting a box to the value it already holds does not fire
        // its listener, so attaching this to either box does not loop.
        baseUserInfoView.primaryCheckBox.setChecked(z);
        baseUserInfoView.secondaryCheckBox.setChecked(z);
    }
}
