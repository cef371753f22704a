package app.banners

import aa.Function1Bridge
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import app.api.SubscriptionQueries

/**
 * Maps a trial eligibility response to a combined stream for the selected service.
 */
class TrialEligibilityMapper(val owner: TrialPresenter, val selectedService: Service) : zt.i_2 {
    override fun apply(value: Any?): Any {
        val presenter = owner
        val service = selectedService
        val trialEligibilityResponse = value as TrialEligibilityResponse
        val purchaseManager = presenter.purchaseManager
        // Combines purchases, the response itself, the campaign for its promo code and the
        // subscription status through Function1Bridge.
        return wt.u_2.H(purchaseManager.fetchPurchasesForService(service, true, true, purchaseManager.requestOptions),
            wt.u_2.r(trialEligibilityResponse), presenter.campaignLoader.load(service, trialEligibilityResponse.promoCode),
            SubscriptionQueries.subscriptionStatus(service), Function1Bridge.INSTANCE)
    }
}
