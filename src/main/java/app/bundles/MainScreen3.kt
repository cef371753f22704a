package app.bundles

import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service

internal class MainScreen3(
    private val presenter: BundlesViewModel,
    private val service: Service
) : (Resource<Service>) -> Unit {

    override fun invoke(resource: Resource<Service>) {
        // Results for a service that is no longer current are dropped, so a late response cannot
        // overwrite the newer service's pairs.
        if (presenter.currentService == service) {
            presenter.pairsSubject.onNext(resource)
        }
    }
}
