/*
 * Posts whether an account is required, judged before the switch, then moves the view model to the
 * given service.
 */
package payment

import app.events.ServicePair

class ReloadAfterPurchaseLambda(val viewModel: PaymentViewModel) :
    kotlin.Function1<ServicePair, Unit> {
    override fun invoke(service: ServicePair) {
        viewModel.apply {
            accountRequiredLive.postValue(!isServiceAvailable())
            setService(service.service)
        }
    }

}
