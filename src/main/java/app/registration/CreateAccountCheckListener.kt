/*
 * Re-evaluates the CreateAccountView sign-up state on every checked change, ignoring which button
 * changed and its new value.
 */
package app.registration

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class CreateAccountCheckListener(val view: CreateAccountView) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        view.updateSignUpState()
    }
}
