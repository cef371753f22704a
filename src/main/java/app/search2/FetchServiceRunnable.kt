/*
 * Looks up the current service and, when one exists, stores its thumbnail URLs as the view model's
 * query. That query later serves as the base URL for the publication list.
 */
package app.search2

import app.api.ImageUrlProvider
import app.di2.AppComponent2

internal class FetchServiceRunnable(
    private val viewModel: PublicationsSearchViewModel
) : io.reactivex.functions.Action {
    override fun run() {
        val service = AppComponent2.getInstance().getServiceManager().currentService
        if (service != null) {
            // blockingGet holds the calling thread until the single emits, and rethrows its error.
            viewModel.query = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
            val string = ImageUrlProvider.getPageImageUrls(service).blockingGet()
        }
    }
}
