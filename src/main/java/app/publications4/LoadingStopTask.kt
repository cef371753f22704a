/*
 * Rx Action that clears the loading flag on the view model's settingsRepository.
 */
package app.publications4

import io.reactivex.functions.Action

class LoadingStopTask(private val viewModel: PublicationsHubViewModel) : Action {

    override fun run() {
        viewModel.settingsRepository.setLoading(false)
    }
}
