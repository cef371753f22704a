/*
 * Publishes fetched bundles as loading with data, then starts hydration, only if the fetch is
 * still current.
 */
package app.bundles

import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundlesLoadedHandler(
    private val expectedResource: Resource<List<Bundle>>?,
    private val owner: BundlesViewModel,
    private val service: Service
) : (Any?) -> Unit {
    override fun invoke(bundleItems: Any?) {
        val bItems = bundleItems as List<Bundle>
        if (expectedResource == owner.bundlesSubject.getValue()) {
            // Emitted before loadBundles so that call captures this resource as its expected
            // value.
            owner.bundlesSubject.onNext(Resource.LoadingResource(bItems))
            owner.loadBundles(service, bItems)
        }
    }
}
