/*
 * Publishes the fetched subscription list as success, only if the subject still holds the loading
 * resource this fetch set; otherwise a newer fetch or a reset wins.
 */
package app.bundles

import syrenex.UserBundleProduct
import app.ui4.Resource

class SubscriptionsHandler(
    private val owner: BundlesViewModel,
    private val expected: Resource<List<UserBundleProduct>>
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: Any?) {
        val subscriptions = items as List<UserBundleProduct>
        if (owner.subscriptionsSubject.getValue() == expected) {
            owner.subscriptionsSubject.onNext(Resource.SuccessResource(subscriptions, false))
        }
    }
}
