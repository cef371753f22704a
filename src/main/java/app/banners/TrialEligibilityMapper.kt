package app.banners

import app.util.Quadruple
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import app.api.SubscriptionQueries

/**
 * Maps a trial eligibility response to a combined stream for the selected service.
 */
class TrialEligibilityMapper(val owner: TrialPresenter, val selectedService: Service) : io.reactivex.functions.Function<Any, io.reactivex.SingleSource<*>> {
    override fun apply(value: Any): io.reactivex.SingleSource<*> {
        val presenter = owner
        val service = selectedService
        val trialEligibilityResponse = value as TrialEligibilityResponse
        val purchaseManager = presenter.purchaseManager
        // Combines the profile fields, the response itself, the subscriptions offered with its
        // promo code and whether the account is already unlimited, in that order.
        return io.reactivex.Single.zip(purchaseManager.loadProfile(service),
            io.reactivex.Single.just(trialEligibilityResponse), presenter.campaignLoader.fetchSubscriptions(service, trialEligibilityResponse.promoCode),
            SubscriptionQueries.fetchSubscriptionStatusAsync(service).map { it.trial },
            io.reactivex.functions.Function4 { a, b, c, d -> Quadruple(a, b, c, d) })
    }
}
