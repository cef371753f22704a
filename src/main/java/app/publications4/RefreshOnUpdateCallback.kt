/*
 * Callback that ignores the resource it receives and reloads the hub sections.
 */
package app.publications4

import app.ui4.Resource

class RefreshOnUpdateCallback(
    private val viewModel: PublicationsHubViewModel
) : (Resource<*>) -> Unit {

    override fun invoke(it: Resource<*>) {
        viewModel.loadSections()
    }
}
