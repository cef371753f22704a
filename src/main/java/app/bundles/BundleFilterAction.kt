/*
 * Publishes the bundles a subscriber is entitled to for one service, as a callback that receives a
 * resource pairing subscription state with the bundle list. The filtered list replaces the
 * resource's data before it reaches the view model's downloaded bundles subject.
 */
package app.bundles

import app.ui4.Resource
import app.ui4.SubscriptionState
import app.ui4.isSuccess
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

internal class BundleFilterAction(
    private val presenter: BundlesViewModel,
    private val service: Service
) : (Resource<Pair<SubscriptionState, List<Bundle>>>) -> Unit {

    override fun invoke(resource: Resource<Pair<SubscriptionState, List<Bundle>>>) {
        val filteredData = run {
            val subscriptionState = resource.data?.first
            val bundles = resource.data?.second
            // A bundle is kept only when the call succeeded, both parts are present, the
            // subscription reports expired, and some entitlement's bundleId equals the bundle
            // code; any other case yields an empty list.
            when {
                resource.isSuccess
                        && subscriptionState != null
                        && subscriptionState.isExpired()
                        && bundles != null -> bundles.filter {
                    (subscriptionState.entitlements as List<BundleStatus>).any { entitlement ->
                        entitlement.bundleId == it.code
                    }
                }
                else -> emptyList()
            }
        }
        // Results for a service the presenter is no longer showing are dropped instead of emitted.
        if (presenter.currentService == service) {
            presenter.downloadedBundlesSubject.onNext(resource.withData(filteredData))
        }
    }
}
