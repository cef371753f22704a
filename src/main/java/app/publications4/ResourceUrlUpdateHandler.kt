/*
 * On each ResourceUrlUpdated event, logs, clears the books repository, then reloads sections.
 */
package app.publications4

import app.events.ResourceUrlUpdated
import timber.log.Timber

internal class ResourceUrlUpdateHandler(
    private val viewModel: PublicationsHubViewModel
) : (ResourceUrlUpdated) -> Unit {
    override fun invoke(event: ResourceUrlUpdated) {
        // Timber.tag applies only to the next log call, so it must stay directly before Timber.d.
        Timber.tag("BOOK")
        Timber.d("ResourceUrlUpdated | subscribe")
        viewModel.booksRepository.clear()
        viewModel.loadSections()
    }
}
