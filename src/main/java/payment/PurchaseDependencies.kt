package payment

import app.api.TrialEligibilityRepository
import billing.BillingService
import app.bundles.BundlesViewModel
import com.android.billingclient.api.ProductDetails
import app.config2.AppConfig
import app.config2.AppPreferences
import io.reactivex.Single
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

    /**
     * Empty string means no purchase is pending.
     */
    var pendingSku: String = ""

    /**
     * Connecting only when IAP is enabled means querySkuDetails must not be called otherwise;
     * BundleProductsLoader returns an empty map in that case instead.
     */
    init {
        if (appConfiguration.featureFlags.iapEnabled) {
            billingService.connect()
        }
    }

    fun querySkuDetails(skuIds: List<String>) : Single<Map<String, ProductDetails>> {
        return billingService.querySkuDetails(skuIds)
    }
}
