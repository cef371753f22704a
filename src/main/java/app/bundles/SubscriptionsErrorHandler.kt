/*
 * Replaces the subscription resource with an error built from the throwable, only if the subject
 * still holds the loading resource this fetch set.
 */
package app.bundles

import app.extensions2.toError
import syrenex.UserBundleProduct
import app.ui4.Resource

class SubscriptionsErrorHandler(
    private val owner: BundlesViewModel,
    private val expected: Resource<List<UserBundleProduct>>
) : (Any?) -> Unit {
    override fun invoke(e: Any?) {
        val error = e as Throwable
        if (owner.subscriptionsSubject.getValue() == expected) {
            owner.subscriptionsSubject.onNext(error.toError(owner.context))
        }
    }
}
