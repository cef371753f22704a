/*
 * Reloads the hub view model's sections each time this Rx action runs.
 */
package app.publications4

import io.reactivex.functions.Action

class ReloadRunnable(val viewModel: PublicationsHubViewModel) : Action {
    override fun run() {
        viewModel.loadSections()
    }
}
