/*
 * Kinds 0 to 3 pass the value to target as a function, while any other kind ignores the value and
 * puts a form view into its waiting state.
 */
package app.account

import android.view.View
import com.evsanor.gazette.android.R
import forms.FormView

class JsonConsumer(@JvmField val target: Any, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) = when (kind) {
        0 -> (target as (Any?) -> Unit)(value)
        1 -> (target as (Any?) -> Unit)(value)
        2 -> (target as (Any?) -> Unit)(value)
        3 -> (target as (Any?) -> Unit)(value)
        else -> with(target as FormView) {
            // The keyboard and old errors are cleared before the form is swapped for the progress
            // message.
            hideKeyboard()
            resetErrors()
            findViewById<View>(R.id.progressMessage).visibility = View.VISIBLE
            formLayout.visibility = View.GONE
            waitForConfirmation()
        }
    }.run {}
}
