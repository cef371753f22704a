/*
 * When the popup closes and the spinner has a focus listener, clears the anchor's focus and
 * reports a focus loss on behalf of the spinner. With no listener set, focus is left as it is.
 */
package app.ui3;

import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final EditTextSpinner spinner;
    public final View anchor;

    public SpinnerDismissListener(EditTextSpinner editTextSpinner, View view) {
        this.spinner = editTextSpinner;
        this.anchor = view;
    }

    @Override
    public final void onDismiss() {
        if (this.spinner.focusChangeListener != null) {
            this.anchor.clearFocus();
            this.spinner.focusChangeListener.onFocusChange(this.spinner, false);
        }
    }
}
