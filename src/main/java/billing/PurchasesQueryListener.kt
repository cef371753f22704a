/*
 * Completes a Single with the purchases from a purchases query, whatever the response code.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import io.reactivex.SingleEmitter

class PurchasesQueryListener(
    val owner: BillingService,
    val emitter: SingleEmitter<List<Purchase>>,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // a missing purchase list is emitted as an empty one
        purchases?.let {
            // A Single accepts one result, so RxJava ignores any later onSuccess calls.
            emitter.onSuccess(it)
        } ?:
        emitter.onSuccess(emptyList())
    }
}
