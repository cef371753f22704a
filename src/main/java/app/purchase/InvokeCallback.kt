/*
 * Runs the callback carried by the ShowNetworkError action when invoked.
 */
package app.purchase

import payment.PaymentAction

class InvokeCallback(private val arg: PaymentAction.ShowNetworkError): () -> Unit {
    override fun invoke() {
        arg.callback()
    }
}
