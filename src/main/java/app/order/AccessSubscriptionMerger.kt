/*
 * Works out whether an issue can be read and stores the related results on the shared order view
 * model. It records whether a subscription is offered and keeps the access status as the purchase
 * options.
 */
package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.registration.Subscription

internal class AccessSubscriptionMerger(private val viewModel: OrderViewModel) : Function2<IssueAccessStatus, List<Subscription>, Boolean> {
    override fun invoke(accessStatus: IssueAccessStatus, subscriptionList: List<Subscription>): Boolean {
        // Without subscriptions the flag depends on the current subscription's trial state
        viewModel.isSubscriptionOffered = subscriptionList.isNotEmpty() || viewModel.state2.issueSelection.service?.subscription?.let { it.trial && it.isStatusOne } == true
        // Set on every call before returning, so the view model holds the latest status even when
        // access is denied.
        viewModel.purchaseOptions = accessStatus
        return accessStatus.isAccessGranted
    }

}
