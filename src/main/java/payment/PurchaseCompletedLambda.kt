/*
 * Runs after a purchase completes: it logs the issue, updates account status, records analytics
 * for the kind of purchase, then processes the purchase.
 */
package payment

import com.android.billingclient.api.Purchase
import java.util.regex.Pattern

class PurchaseCompletedLambda constructor(
    val viewModel: PaymentViewModel,
    val restored: Boolean,
    val purchase: Purchase
) : kotlin.Function0<Unit> {
    override fun invoke() {
        timber.log.Timber.tag("Payment").e("item purchased-1: ${viewModel.issueResponse.issueTitle} ${viewModel.issueResponse.date}")
        viewModel.handleAccountStatus(restored)
        // A product id ending in .1month, with at most one optional alphanumeric segment of up to
        // 20 characters, counts as a monthly subscription.
        if (purchase.products.any { sku -> Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", sku) })
            viewModel.analyticsTracker.trackMonthlySubscriptionPurchase()
        else
            viewModel.analyticsTracker.trackPurchase()
        viewModel.processPurchases(purchase)
    }
}
