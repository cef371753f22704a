/*
 * Combines the bundle and subscription resources into pairs of a subscription and its matching
 * bundle. Empty on either side wins, then loading, then error; success needs both sides
 * successful.
 */
package app.bundles

import syrenex.UserBundleProduct
import app.ui4.Resource
import app.ui4.combinedFromCache
import app.ui4.combinedMessage
import app.ui4.isError
import app.ui4.isLoading
import app.ui4.isSuccess
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

object BundlesMerger : (Any?, Any?) -> Any? {
    override fun invoke(bundles: Any?, subscriptions: Any?) : Any? {
        val bundleResource = bundles as Resource<List<Bundle>>
        val subscriptionResource = subscriptions as Resource<List<UserBundleProduct>>
        return if (bundleResource is Resource.EmptyResource || subscriptionResource is Resource.EmptyResource)
            Resource.EmptyResource<List<Pair<UserBundleProduct, Bundle>>>()
        else if (bundleResource.isLoading || subscriptionResource.isLoading)
            Resource.LoadingResource<List<Pair<UserBundleProduct, Bundle>>>()
        else if (bundleResource.isError || subscriptionResource.isError)
            Resource.ErrorResource<List<Pair<UserBundleProduct, Bundle>>>(
                bundleResource.combinedMessage(subscriptionResource),
                bundleResource.combinedFromCache(subscriptionResource)
            )
        else if (bundleResource.isSuccess && subscriptionResource.isSuccess) {
            // Each subscription pairs with the first bundle whose code, parsed as Int, equals its
            // productId; unmatched ones are dropped and non-numeric codes throw. Example:
            // productIds 5 and 9 with codes "5" and "7" give one pair.
            subscriptionResource.data?.mapNotNull { subscription ->
                bundleResource.data?.firstOrNull { it.code.toInt() == subscription.bundleProduct.productId }
                    ?.let { bundle ->
                    Pair(
                        subscription,
                        bundle
                    )
                }
            }.let {
                // Null only when subscription data is null; null bundle data yields an empty list.
                if (it == null)
                    Resource.EmptyResource<List<Pair<UserBundleProduct, Bundle>>>()
                else
                    Resource.SuccessResource<List<Pair<UserBundleProduct, Bundle>>>(it, false)
            }
        } else
            Resource.EmptyResource<List<Pair<UserBundleProduct, Bundle>>>()
    }
}
