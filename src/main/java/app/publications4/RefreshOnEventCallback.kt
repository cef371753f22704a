/*
 * Callback that reloads the hub sections for any Constants value it receives.
 */
package app.publications4

import app.model.Constants

class RefreshOnEventCallback(
    private val viewModel: PublicationsHubViewModel
) : (Constants) -> Unit {
    override fun invoke(it: Constants) {
        viewModel.loadSections()
    }
}
