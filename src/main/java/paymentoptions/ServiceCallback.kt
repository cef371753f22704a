/*
 * Forwards the service picked in the selection dialog to the SelectService action's callback.
 */
package paymentoptions

import com.evsanor.pressreader.android.core.Service
import payment.PaymentAction

class ServiceCallback(private val callback: PaymentAction.SelectService): (Service) -> Unit {
    override fun invoke(service: Service) {
        callback.callback.invoke(service)
    }
}
