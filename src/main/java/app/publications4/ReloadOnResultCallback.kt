/*
 * Callback that reloads the hub sections on every resource it receives.
 */
package app.publications4

import app.ui4.Resource

class ReloadOnResultCallback(
    private val viewModel: PublicationsHubViewModel
) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.loadSections()
    }
}
