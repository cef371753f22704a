/*
 * Holds the services the payment flow needs and builds the request that loads payment screen data.
 * The billing connection is opened at construction only when in-app purchases are enabled. The
 * request first combines subscription status with trial eligibility into premium product info,
 * then passes that to a bundle loader.
 */
package payment

import app.api.TrialEligibilityRepository
import billing.BillingService
import app.bundles.BundlesViewModel
import com.android.billingclient.api.ProductDetails
import app.config2.AppConfig
import app.config2.AppPreferences
import io.reactivex.Single
import com.evsanor.pressreader.android.core.GetIssuesResponse
import app.issues3.ProfileRepository
import app.issues3.SubscriptionRepository

class PurchaseDependencies(
    val bundleRepository: BundlesViewModel,
    val subscriptionRepository: SubscriptionRepository,
    val trialEligibilityService: TrialEligibilityRepository,
    val billingService: BillingService,
    val appConfiguration: AppConfig,
    val userProfileRepository: ProfileRepository,
    val userSettings: AppPreferences
) {

    var pendingSku: String = ""

    init {
        if (appConfiguration.featureFlags.iapEnabled) {
            billingService.connect()
        }
    }

    fun querySkuDetails(skuIds: List<String>) : Single<Map<String, ProductDetails>> {
        return billingService.querySkuDetails(skuIds)
    }

    /**
     * Loads what the payment screen offers for an issue: the user's subscription and trial
     * eligibility decide the premium product, then plans, profile, store details, bundles and
     * logos are loaded together.
     */
    fun createPurchaseDataLoadingRequest(issuesResponse: GetIssuesResponse, step: LandingStep): Single<PaymentData> {
        // Falls back to the app's current service when the issue response has none. The non-null
        // assertion throws if that service is also missing.
        val service = issuesResponse.service ?: app.di2.AppComponent2.getInstance().serviceManager.currentService!!
        val premiumInfo = Single.zip(
            app.api.SubscriptionQueries.fetchSubscriptionStatusAsync(service),
            trialEligibilityService.fetchEligibility(service),
            io.reactivex.functions.BiFunction(SubscriptionTrialMapper(this)::invoke)
        )
        val loader = BundleProductsLoader(this, issuesResponse, subscriptionRepository.getSubscriptions(service, false), service)
        // flatMap starts the bundle loads only after the premium info is ready, because the loader
        // takes it as input.
        return premiumInfo.flatMap { loader(it) }
    }
}
