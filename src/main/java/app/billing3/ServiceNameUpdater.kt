/*
 * When a current service exists, waits for its thumbnail URLs on the calling thread and puts the
 * result into the view model's error message live data.
 */
package app.billing3

import app.api.ImageUrlProvider
import app.di2.AppComponent2 as AppComponent
import io.reactivex.functions.Action

class ServiceNameUpdater(private val viewModel: BundlePaymentViewModel) : Action {


    override fun run() {
        val service = AppComponent.getInstance().serviceManager.currentService
        if (service != null) {
            var newspaperName =  ImageUrlProvider.getThumbnailUrls(service).blockingGet()
            viewModel.errorMessage.value = newspaperName

        }
    }
}
