package payment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The store's answer to a purchase started on the payment screen: each item the store reports
 * goes on to the order, marked successful only when it is purchased; a cancelled or failed flow
 * orders nothing.
 */
class BillingPurchaseListener(private val viewModel: PaymentViewModel) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            timber.log.Timber.tag("Payment").w("purchase not completed: %d %s", result.responseCode, result.debugMessage)
            return
        }
        purchases?.forEach { viewModel.handleOrder(it, it.purchaseState == Purchase.PurchaseState.PURCHASED, false) }
    }
}
