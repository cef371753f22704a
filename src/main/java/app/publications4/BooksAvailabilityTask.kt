/*
 * Rx Action that, when currentService is set, blocks on ImageUrlProvider.getThumbnailUrls, stores
 * the result in searchText, then always passes the availability flag to updateBooksAvailability.
 */
package app.publications4

import app.api.ImageUrlProvider
import io.reactivex.functions.Action

class BooksAvailabilityTask(
    private val viewModel: PublicationsHubViewModel,
    private val isBooksAvailable: Boolean,
) : Action {
    override fun run() {
        if (viewModel.currentService != null) {
            viewModel.searchText = ImageUrlProvider.getThumbnailUrls(viewModel.currentService).blockingGet()
        }
        PublicationsHubViewModel.updateBooksAvailability(viewModel, isBooksAvailable)
    }
}
