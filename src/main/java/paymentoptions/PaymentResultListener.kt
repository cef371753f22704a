/*
 * Passes an order's outcome to the StartOrder action's completion, then clears the fragment's
 * pending callback, whether the order succeeded or not.
 */
package paymentoptions

import app.ui4.OrderHelper
import payment.PaymentAction

class PaymentResultListener(
    private val request: PaymentAction.StartOrder,
    private val fragment: PaymentOptionsFragment
) : OrderHelper.ResultCallback {
    override fun onResult(success: Boolean) {
        request.completion(success)
        fragment.pendingCallback = null
    }
}
