/*
 * Ignores the Resource it is given and reloads the view model's sections.
 */
package app.publications4

import app.ui4.Resource

internal class RefreshOnEvent(
    private val viewModel: PublicationsHubViewModel
) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        viewModel.loadSections()
    }
}
