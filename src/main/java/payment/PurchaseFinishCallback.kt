/*
 * A no-argument callback that records the finish event and then hands its purchase to the
 * presenter.
 */
package payment

import com.android.billingclient.api.Purchase

class PurchaseFinishCallback(
    private val presenter: PaymentViewModel,
    private val purchase: Purchase
) : () -> Unit {

    override fun invoke() {
        presenter.analyticsTracker.trackFinish()
        presenter.processPurchases(purchase)
    }
}
