/*
 * Turns a purchase history record into a purchase XML fragment, taking the token from the record's
 * JSON under "token" or else "purchaseToken".
 */
package app.billing2

import com.android.billingclient.api.PurchaseHistoryRecord

object PurchaseRecordFormatter : (PurchaseHistoryRecord) -> String {
    override fun invoke(record: PurchaseHistoryRecord): String {
        // Throws if the record lists no products.
        val productId = record.products[0]
        val details = org.json.JSONObject(record.originalJson)
        return ("<purchase><product-id>" + productId
                + "</product-id><token>" + details.optString("token", details.optString("purchaseToken"))
                + "</token><purchase-time>" + details.optLong("purchaseTime")
                + "</purchase-time></purchase>")
    }
}
