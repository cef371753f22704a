/*
 * Given premium info, gathers six sources as Singles and zips them through
 * CombineSubscriptionsMapper into one payment data. The sources are subscription plans, profile
 * fields, store product details, the premium info, a thumbnail string and the selected product's
 * details. If any source fails, the zipped Single fails.
 */
package payment

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import covers.thumbnailUrls
import plans.loadSubscriptionPlans
import evlaro.PremiumProductInfo
import profile.loadProfile
import io.reactivex.Single

class PremiumPlansLoader(
    private val viewModel: PurchaseDependencies,
    private val issuesResponse: GetIssuesResponse,
    private val subscriptions: Single<List<Subscription>>,
    private val service: Service
) : Function1<PremiumProductInfo, Single<*>> {

    private val selectedProductId: String? = null

    override fun invoke(premiumInfo: PremiumProductInfo): Single<*> {
        val premiumInfoSingle = Single.just(premiumInfo)
        // With in-app billing disabled, an empty details map is used and the store is not queried.
        val skuDetailsSingle = if (viewModel.appConfiguration.billing.isIapEnabled) {
            viewModel.querySkuDetails(issuesResponse.iapProductSkus)
        } else {
            Single.just(emptyMap<String, Any>())
        }
        val selectedSkuDetailsSingle = selectedProductId?.let { skuId ->
            viewModel.querySkuDetails(listOf(skuId))
        } ?: Single.just(emptyMap<String, Any>())
        // Plans, profile fields and thumbnails all come from the same service and repository
        // passed in.
        val subscriptionPlansSingle = loadSubscriptionPlans(subscriptions)
        val registrationFieldsSingle = loadProfile(viewModel.userProfileRepository, service)
        val thumbnailUrlSingle = thumbnailUrls(service)
        val mapper = CombineSubscriptionsMapper(viewModel, issuesResponse)
        // The order of the sources must match the mapper's parameter order; the Map and List types
        // are only cast inside the mapper.
        return Single.zip(subscriptionPlansSingle, registrationFieldsSingle, skuDetailsSingle, premiumInfoSingle, thumbnailUrlSingle, selectedSkuDetailsSingle, mapper)
    }
}
