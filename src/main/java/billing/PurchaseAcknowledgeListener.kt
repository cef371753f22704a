/*
 * Handles the billing library's reply to acknowledging a purchase. On OK it clears the owner's
 * acknowledging flag and runs the callback; on any other code it logs the code and asks the owner
 * to acknowledge the same purchase again, reusing the callback.
 */
package billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import logging.Logger

class PurchaseAcknowledgeListener(
    val purchase: Purchase,
    val owner: BillingService,
    val callback: () -> Unit,
) {
    fun onAcknowledgeResponse(result: BillingResult) {
        val code = result.responseCode
        if (code == BillingResponseCode.OK) {
            Logger.tag("Payment")
            Logger.log("item acknowledged: $purchase")
            owner.acknowledging.postValue(false)
            callback()
        } else {
            Logger.tag("Payment")
            Logger.log("error: $code acknowledging item: $purchase, trying again")
            // The callback therefore runs only after a later OK reply.
            owner.acknowledge(purchase, callback)
        }
    }
}
