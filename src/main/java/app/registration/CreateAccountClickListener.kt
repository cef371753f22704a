/*
 * Forwards every click to the CreateAccountView listener as a sign-in request; with no listener
 * set, the click does nothing.
 */
package app.registration

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class CreateAccountClickListener(val view: CreateAccountView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.createAccountListener?.onSignIn()
    }
}
