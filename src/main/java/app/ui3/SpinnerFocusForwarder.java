/*
 * Relays focus changes to the spinner's own focus listener, if one is set, passing the spinner as
 * the source view in place of the view that actually changed focus.
 */
package app.ui3;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerFocusForwarder implements View.OnFocusChangeListener {
    public final EditTextSpinner spinner;

    public SpinnerFocusForwarder(EditTextSpinner editTextSpinner) {
        this.spinner = editTextSpinner;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (this.spinner.focusChangeListener != null) {
            this.spinner.focusChangeListener.onFocusChange(this.spinner, z);
        }
    }
}
