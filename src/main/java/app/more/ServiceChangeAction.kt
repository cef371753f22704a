package app.more

import android.view.View

/**
 * Refreshes the account views of the More screen when another service is selected.
 */
class ServiceChangeAction(private val fragment: MoreFragment, private val view: View) : (Any?) -> Unit {
    override fun invoke(service: Any?) = MoreFragment.refreshAccountViews(fragment, view)
}
