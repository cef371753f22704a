package app.ui

import android.view.View
import app.di2.AppComponent2

/** The form's sign-up button: opens registration in place of the sign-in screen. */
class SignUpClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {
    override fun onClick(view: View) = with(fragment) {
        // Closing first: the close pops the router's top entry, which must be this screen.
        finish()
        AppComponent2.getInstance().navigator.openRegistration(dialogRouter, null, dialogRequestCode)
    }
}
