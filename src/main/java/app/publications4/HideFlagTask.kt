/*
 * Rx Action that sets categoriesLoaded to false on the view model.
 */
package app.publications4

import io.reactivex.functions.Action

class HideFlagTask(private val viewModel: PublicationsHubViewModel) : Action {
    override fun run() {
        viewModel.categoriesLoaded.setValue(false)
    }
}
