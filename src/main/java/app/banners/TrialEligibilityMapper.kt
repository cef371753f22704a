package app.banners

import aa.Function1Bridge
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import app.api.SubscriptionQueries

/**
 * Maps a trial eligibility response to a combined stream for the selected service.
 */
class TrialEligibilityMapper(val owner: TrialPresenter, val selectedService: Service) : io.reactivex.functions.Function {
    override fun apply(value: Any?): Any {
        val presenter = owner
        val service = selectedService
        val trialEligibilityResponse = value as TrialEligibilityResponse
        val purchaseManager = presenter.purchaseManager
        // Combines purchases, the response itself, the campaign for its promo code and the
        // subscription status through Function1Bridge.
        return io.reactivex.Single.zip(purchaseManager.fetchPurchasesForService(service, true, true, purchaseManager.requestOptions),
            io.reactivex.Single.just(trialEligibilityResponse), presenter.campaignLoader.load(service, trialEligibilityResponse.promoCode),
            SubscriptionQueries.subscriptionStatus(service), Function1Bridge.INSTANCE)
    }
}
