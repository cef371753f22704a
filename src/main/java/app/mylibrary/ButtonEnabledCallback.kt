/*
 * A Boolean callback that enables the button on true and disables it on false.
 */
package app.mylibrary

import com.google.android.material.button.MaterialButton

class ButtonEnabledCallback(private val button: MaterialButton) : (Boolean) -> Unit {
    public override fun invoke(t: Boolean) {
        button.isEnabled = t
    }
}
