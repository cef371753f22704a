package app.ui

import android.view.View

/**
 * Clears the user name error once the field is left filled in, so a stale "empty" error does not
 * stay on screen.
 */
class FocusChangeListener(private val fragment: AuthorizationFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val field = fragment.authorizationForm.authorizationUserName
        if (!hasFocus && !field.editText?.text.isNullOrBlank()) {
            fragment.setFieldError(field, null)
        }
    }
}
