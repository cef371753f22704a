/*
 * Handles the billing library's reply to consuming a purchase. On OK it clears the owner's
 * consuming flag and runs the callback; on any other code it logs the code and asks the owner to
 * consume the same purchase again, keeping the callback.
 */
package billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import logging.Logger

class PurchaseConsumeListener(
    val purchase: Purchase,
    val owner: BillingService,
    val callback: () -> Unit,
) {
    fun onConsumeResponse(result: BillingResult, token: String) {
        val code = result.responseCode
        if (code == BillingResponseCode.OK) {
            Logger.tag("Payment")
            Logger.log("item consumed: $purchase")
            owner.consuming.postValue(false)
            callback()
        } else {
            Logger.tag("Payment")
            Logger.log("error: $code consuming item: $purchase, trying again")
            // The callback runs only once consumption succeeds.
            owner.consume(purchase, callback)
        }
    }
}
