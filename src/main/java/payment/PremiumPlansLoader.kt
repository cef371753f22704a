package payment

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import covers.thumbnailUrls
import plans.loadSubscriptionPlans
import evlaro.PremiumProductInfo
import profile.loadProfile
import wt.u_2

/**
 * Starts the parallel loads for the payment screen and combines them with
 * CombineSubscriptionsMapper.
 */
class PremiumPlansLoader(
    private val viewModel: PurchaseDependencies,
    private val issuesResponse: GetIssuesResponse,
    private val subscriptions: u_2<List<Subscription>>,
    private val service: Service
) : Function1<PremiumProductInfo, u_2<*>> {

    /**
     * Always null, so the selected-product source is always an empty map.
     */
    private val selectedProductId: String? = null

    override fun invoke(premiumInfo: PremiumProductInfo): u_2<*> {
        val premiumInfoSingle = u_2.r(premiumInfo)
        // With in-app billing disabled, product details are an empty map rather than a query.
        val skuDetailsSingle = if (viewModel.appConfiguration.billing.isIapEnabled) {
            viewModel.querySkuDetails(issuesResponse.iapProductSkus)
        } else {
            u_2.r(emptyMap<String, Any>())
        }
        val selectedSkuDetailsSingle = selectedProductId?.let { skuId ->
            viewModel.querySkuDetails(listOf(skuId))
        } ?: u_2.r(emptyMap<String, Any>())
        val subscriptionPlansSingle = loadSubscriptionPlans(subscriptions)
        val registrationFieldsSingle = loadProfile(viewModel.userProfileRepository, service)
        val thumbnailUrlSingle = thumbnailUrls(service)
        val mapper = CombineSubscriptionsMapper(viewModel, issuesResponse)
        // Source order must match the mapper's parameter order; the thumbnail value lands in the
        // String slot.
        return u_2.G(subscriptionPlansSingle, registrationFieldsSingle, skuDetailsSingle, premiumInfoSingle, thumbnailUrlSingle, selectedSkuDetailsSingle, mapper)
    }
}
