/*
 * Continues a purchase after a success check. Nothing happens on failure, and a missing purchase
 * goes straight to account status. Subscriptions are acknowledged once, and other purchases are
 * consumed.
 */
package payment

import com.android.billingclient.api.Purchase
import logging.Logger

internal class PurchaseAcknowledgeAction(
        private val purchase: Purchase?,
        private val viewModel: PaymentViewModel,
        private val isSubscribed: Boolean?,
        private val restored: Boolean) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        if (success) {
            if (purchase != null) {
                // Clears the splash-login flag as soon as a purchase exists, before any of the
                // branches below.
                viewModel.userSettings.statePrefs.edit().putBoolean("need_to_show_splash_login", false).apply()
                if (isSubscribed == true) {
                    // An already acknowledged subscription skips the billing call: the issue is
                    // marked downloaded and account status is handled with true.
                    if (purchase.isAcknowledged) {
                        Logger.tag("Payment")
                        Logger.log("item already acknowledged: ${viewModel.issueResponse.issueTitle} ${viewModel.issueResponse.date} ")
                        viewModel._getIssueResponse.isDownloaded = true
                        viewModel.handleAccountStatus(true)
                    } else {
                        viewModel.billingService.acknowledgePurchase(purchase, PurchaseCompletedLambda(viewModel, restored, purchase))
                    }
                } else {
                    viewModel.billingService.consumePurchase(purchase, PurchaseSuccessCallback(viewModel, restored, purchase))
                }
            } else {
                Logger.tag("Payment")
                Logger.log("item purchased-3: ${viewModel.issueResponse.issueTitle} ${viewModel.issueResponse.date}")
                // Without a purchase, the restored flag alone decides the account status call.
                viewModel.handleAccountStatus(restored)
            }
        }
    }
}
