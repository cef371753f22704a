package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.OrderViewModel
import app.ui4.SubscriptionState

internal class AccessSubscriptionMerger(private val viewModel: OrderViewModel) : Function2<IssueAccessStatus, List<SubscriptionState>, Any> {
    override fun invoke(accessStatus: IssueAccessStatus, subscriptionList: List<SubscriptionState>): Any {
        // Without subscriptions the flag depends on the current subscription's trial state
        viewModel.setDefaultPurchaseFlag(subscriptionList.isNotEmpty() || viewModel.accountService.activeAccount.subscription.let { it.trial && it.isStatusOne })
        viewModel.setPurchaseInfo(accessStatus)
        // Returns whether access is granted, after the purchase flag and info are updated.
        return accessStatus.isAccessGranted
    }

}
