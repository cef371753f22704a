/*
 * Calls updateSignUpState on each checked change; the non-null button parameter makes Kotlin throw
 * if a null button is passed.
 */
package app.registration

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class CreateAccountToggleListener(val view: CreateAccountView) :
    CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(p0: CompoundButton, p1: Boolean) {
        view.updateSignUpState()
    }
}
