/*
 * Forwards each non-null ViewState to the fragment's renderState. Null values are skipped, and any
 * other type makes the cast throw.
 */
package catalog.ui

import androidx.lifecycle.Observer
import app.onboarding.ViewState
import app.publications3.PublicationsFragment

class ModelCallback(
    private val fragment: PublicationsFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        fragment.apply {
            (value as ViewState?)?.run {
                renderState(this)
            }
        }
    }

}
