/*
 * Reloads the view model's sections on every call, whatever Resource is passed.
 */
package app.publications4

import app.ui4.Resource

internal class RefreshOnResult(
    private val viewModel: PublicationsHubViewModel
) : (Resource<*>) -> Unit {
    override fun invoke(res: Resource<*>) {
        viewModel.loadSections()
    }
}
