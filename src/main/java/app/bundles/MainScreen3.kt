/*
 * Acts as a callback bound to one service, passing each resource of user bundle product and bundle
 * pairs unchanged into the view model's pairs subject.
 */
package app.bundles

import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import syrenex.UserBundleProduct

internal class MainScreen3(
    private val presenter: BundlesViewModel,
    private val service: Service
) : (Resource<List<Pair<UserBundleProduct, Bundle>>>) -> Unit {

    override fun invoke(resource: Resource<List<Pair<UserBundleProduct, Bundle>>>) {
        // This skips emission when the presenter has moved to another service, so stale pairs are
        // discarded.
        if (presenter.currentService == service) {
            presenter.pairsSubject.onNext(resource)
        }
    }
}
