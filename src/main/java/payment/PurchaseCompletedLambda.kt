package payment

import com.android.billingclient.api.Purchase
import logging.LogMessages
import java.util.regex.Pattern

class PurchaseCompletedLambda constructor(
    val viewModel: PaymentViewModel,
    val restored: Boolean,
    val purchase: Purchase
) : kotlin.Function0<Unit> {
    override fun invoke() {
        val logger = timber.log.Timber.Forest
        logger.e(LogMessages.start(logger, "Payment", "item purchased-1: ").append(viewModel.issueResponse.issueTitle).append(' ').append(viewModel.issueResponse.date).toString())
        viewModel.handleAccountStatus(restored)
        // Matches ids like com.pressreader.android.1month or with one extra segment of up to 20
        // letters or digits; any matching product counts as monthly.
        if (purchase.products.any { sku -> Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", sku) })
            viewModel.analyticsTracker.trackMonthlySubscriptionPurchase()
        else
            viewModel.analyticsTracker.trackPurchase()
        // Runs after account status and analytics are recorded.
        viewModel.processPurchases(purchase)
    }
}
