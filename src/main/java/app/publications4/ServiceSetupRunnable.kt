package app.publications4

import app.api.ImageUrlProvider
import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action

class ServiceSetupRunnable(val owner: PublicationsListViewModel) : Action {

    override fun run() {
        val service: Service? = AppComponent.instance.serviceManager.currentService
        if (service != null) {
            // blockingGet blocks the calling thread until both lookups finish; with no active
            // service the fields keep their previous values.
            owner.searchTerm = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
            // The page images URL is only cached here: query holds the filter's keyword.
            ImageUrlProvider.getPageImageUrls(service).blockingGet()
        }
    }
}
