/*
 * Builds the payment screen's data for one service from the premium product chosen upstream. It
 * starts several independent asynchronous loads and zips them into one mapper call. When in-app
 * purchases are disabled, the store product lookup is skipped and the mapper receives an empty map
 * instead.
 */
package payment

import app.api.ImageUrlProvider
import app.api.ServiceFetcher
import evlaro.PremiumProductInfo
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRateLoader
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single

/**
 * Assembles the items for the billing screen: bundle products, IAP products, subscription items, etc.
 * Returns them in the form of [PaymentData].
 */
internal class BundleProductsLoader(
    private val dependencies: PurchaseDependencies,
    private val issuesResponse: GetIssuesResponse,
    private val subscriptions: Single<List<Subscription>>,
    private val service: Service
) : (PremiumProductInfo) -> Single<PaymentData> {

    /**
     * Each source is a Single, and zip emits only after all six succeed. If any of them fails, the
     * returned Single fails and the mapper is never called.
     */
    override fun invoke(userSubscription: PremiumProductInfo): Single<PaymentData> {
        val subscriptionPrice = Single.just(userSubscription)

        val skuDetails = getSkuDetails()

        // loading bundles
        val bundleIds = issuesResponse.iapProducts.mapNotNull { it.internalBundleId }
        val subscriptionDates = subscriptions
        val userProfile = dependencies.userProfileRepository.loadProfile(service)
        // Bundle rates are computed from the fetched service data, limited to the bundle ids of
        // IAP products that carry one. The fetched data is cast to a list of bundles before the
        // rate loader runs.
        val rates = ServiceFetcher.fetchServiceData(service).map { BundleRateLoader(bundleIds, service)(it as List<Bundle>) }
        val logos = ImageUrlProvider.getThumbnailUrls(service)
        val mapper = BundleProductMapper(issuesResponse, dependencies)

        // calling the mapper with the loaded resources
        return Single.zip(
                subscriptionDates,
                userProfile,
                skuDetails,
                subscriptionPrice,
                rates,
                logos,
                io.reactivex.functions.Function6 { a, b, c, d, e, f -> mapper(a, b, c, d, e, f) }
        )
    }

    private fun getSkuDetails(): Single<Map<String, ProductDetails>> {
        return if (dependencies.appConfiguration.featureFlags.iapEnabled) {
            val skuIds = issuesResponse.iapProductSkus
            dependencies.querySkuDetails(skuIds)
        } else {
            Single.just(emptyMap<String, ProductDetails>())
        }
    }
}
