/*
 * A no-argument callback run after a purchase succeeds. It logs the issue and refreshes account
 * status only when a customer id exists. It then tracks success and passes the purchase on.
 */
package payment

import com.android.billingclient.api.Purchase

class PurchaseSuccessCallback(
    private val presenter: PaymentViewModel,
    private val isSubscribed: Boolean,
    private val purchase: Purchase
) : () -> Unit {

    override fun invoke() {
        timber.log.Timber.tag("Payment").d("item purchased-2: ${presenter.issueResponse.issueTitle} ${presenter.issueResponse.date}")

        val customerId = presenter.issueResponse.cid
        if (!customerId.isNullOrEmpty()) {
            presenter.handleAccountStatus(isSubscribed)
        }
        presenter.analyticsTracker.trackSuccess()
        presenter.processPurchases(purchase)
    }
}
