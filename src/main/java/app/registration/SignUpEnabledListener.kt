/*
 * Enables the sign-up button exactly when the watched button is checked, and disables it when
 * unchecked.
 */
package app.registration

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class SignUpEnabledListener(val view: CreateAccountView) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton, p1: Boolean) {
        view.signUpButton.isEnabled = p1
    }
}
