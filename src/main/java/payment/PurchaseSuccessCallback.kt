package payment

import com.android.billingclient.api.Purchase
import logging.Logger
import logtags.TaggedLog

class PurchaseSuccessCallback(
    private val presenter: PaymentViewModel,
    private val isSubscribed: Boolean,
    private val purchase: Purchase
) : () -> Unit {

    override fun invoke() {
        val logger = Logger.logger
        logger.log(
            TaggedLog.start(logger, "Payment", "item purchased-2: ")
                .append(presenter.issueResponse.issueTitle)
                .append(' ')
                .append(presenter.issueResponse.date)
                .toString()
        )

        val customerId = presenter.issueResponse.cid
        // Account status is refreshed only when the response carries a customer id. Tracking and
        // purchase processing run either way.
        if (!customerId.isNullOrEmpty()) {
            presenter.handleAccountStatus(isSubscribed)
        }
        presenter.analyticsTracker.trackSuccess()
        presenter.processPurchases(purchase)
    }
}
