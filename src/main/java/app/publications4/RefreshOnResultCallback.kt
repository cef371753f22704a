/*
 * Callback that reloads the hub sections whatever resource it is given.
 */
package app.publications4

import app.ui4.Resource

class RefreshOnResultCallback(
    private val viewModel: PublicationsHubViewModel
) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.loadSections()
    }
}
