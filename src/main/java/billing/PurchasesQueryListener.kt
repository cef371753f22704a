package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import listeners.PurchasesResultListener
import reactive.ResultEmitter

class PurchasesQueryListener(
    val owner: BillingService,
    val emitter: ResultEmitter<List<Purchase>>,
) : PurchasesResultListener {
    /**
     * The result code is ignored, and every response completes the emitter with success.
     */
    override fun onPurchasesResult(result: BillingResult, purchases: MutableList<Purchase>?) {
        // a missing purchase list is emitted as an empty one
        purchases?.let {
            emitter.success(it)
        } ?:
        emitter.success(emptyList())
    }
}
