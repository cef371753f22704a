/*
 * Forwards the given service to the callback held by the SelectService payment action.
 */
package app.purchase

import com.evsanor.pressreader.android.core.Service
import payment.PaymentAction

class ServiceCallback(private val action: PaymentAction.SelectService) : (Service) -> Unit {
    override fun invoke(service: Service) {
        action.callback(service)
    }
}
