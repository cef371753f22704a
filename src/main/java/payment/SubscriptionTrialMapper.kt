/*
 * Turns a subscription state and trial eligibility into premium product info. The subscription
 * token is kept as the product id only when billing reports it eligible.
 */
package payment

import app.ui4.SubscriptionState
import evlaro.PremiumProductInfo
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

internal class SubscriptionTrialMapper(
    private val dependencies: PurchaseDependencies
) : Function2<SubscriptionState, TrialEligibilityResponse, PremiumProductInfo> {

    override fun invoke(userSubscription: SubscriptionState, trialEligibilityResponse: TrialEligibilityResponse): PremiumProductInfo {
        val id = userSubscription.token
        // blockingGet blocks the calling thread until billing answers. A null token skips the
        // check, which leaves the product id null.
        val eligible = id?.let { dependencies.billingService.eligibilityFor(it).blockingGet() }
        return PremiumProductInfo(
                premiumProductId = if (eligible == true) id else null,
                isTrialEligible = trialEligibilityResponse.eligible
        )
    }
}
