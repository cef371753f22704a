package app.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

/** The keyboard's Done on the recovery page's user name sends the recovery request. */
class EmailInputActionListener(
    private val input: TextInputLayout,
    private val fragment: AuthorizationFragment,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        RecoveryClickListener(fragment).onClick(input)
        return true
    }
}
