/*
 * Refreshes the view model's books repository on each ResourceUrlUpdated event, without reading
 * the event.
 */
package app.publications4

import app.events.ResourceUrlUpdated

internal class ReloadLibraryAction(
    private val viewModel: PublicationsHubViewModel
) : (ResourceUrlUpdated) -> Unit {
    override fun invoke(event: ResourceUrlUpdated) {
        viewModel.booksRepository.refresh()
    }
}
