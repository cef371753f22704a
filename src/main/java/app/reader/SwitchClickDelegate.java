package app.reader;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Instance of {@link View.OnClickListener} for forwarding click
 * events to a {@link SwitchCompat}.
 */
public final class SwitchClickDelegate implements View.OnClickListener {

    public final SwitchCompat switchView;

    public SwitchClickDelegate(SwitchCompat switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        switchView.performClick();
    }
}
