/*
 * Pushes each non-empty purchase update into an Observable emitter, paired with the subscription
 * flag fixed at construction; empty lists emit nothing.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.ObservableEmitter

class PurchaseUpdateListener(
    val emitter: ObservableEmitter<Pair<List<Purchase>, Boolean>>,
    val subscription: Boolean,
) {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) {
            emitter.onNext(purchases to subscription)
        }
    }
}
