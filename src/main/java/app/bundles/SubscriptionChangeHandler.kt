/*
 * After a bundle purchase with a current service, pushes an empty subscription resource and calls
 * refresh, whose isErrorOrEmpty check then decides whether subscriptions are refetched.
 */
package app.bundles

import app.events.BundlePurchased
import app.ui4.Resource

class SubscriptionChangeHandler(
    private val owner: BundlesViewModel
) : (Any?) -> Unit {
    override fun invoke(bp: Any?) {
        val bundlePurchased = bp as BundlePurchased
        if (owner.currentService != null) {
            owner.subscriptionsSubject.onNext(Resource.EmptyResource())
            owner.refresh()
        }
    }
}
