/*
 * When the flagged service is the current one, disposes both combined streams and pending work and
 * resets all four subjects to empty.
 */
package app.bundles

import app.events.ServiceFlagChanged
import app.ui4.Resource

class LogoutHandler(
    private val owner: BundlesViewModel
) : (Any?) -> Unit {
    override fun invoke(sf: Any?) {
        val serviceFlag = sf as ServiceFlagChanged
        if (owner.currentService == serviceFlag.service) {
            // Null makes the next refresh treat any service as a switch.
            owner.currentService = null
            owner.subscription?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
            owner.subscription = null
            owner.retrySubscription?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
            owner.retrySubscription = null
            // clear keeps the container usable for the next refresh, and cancelled fetches never
            // deliver results.
            owner.disposables.clear()
            owner.bundlesSubject.onNext(Resource.EmptyResource())
            owner.subscriptionsSubject.onNext(Resource.EmptyResource())
            owner.downloadedBundlesSubject.onNext(Resource.EmptyResource())
            owner.pairsSubject.onNext(Resource.EmptyResource())
        }
    }
}
