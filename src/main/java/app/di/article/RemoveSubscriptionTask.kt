/*
 * Success action of refreshSubscription. It drops every entry whose id equals the refreshed
 * subscription's id from the view model's list, then clears the loading flag.
 */
package app.di.article

import subscriptions.AutoDeliverySubscription
import io.reactivex.functions.Action

class RemoveSubscriptionTask(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: AutoDeliverySubscription,
) : Action {

    override fun run() {
        val newSubscriptions =
            viewModel.subscriptions.value?.data?.filter { it.id != subscription.id }
        // If the list LiveData holds no value, the safe calls pass null to setValue.
        viewModel.subscriptions.setValue(viewModel.subscriptions.value?.withData(newSubscriptions))
        viewModel.loading.setValue(false)
    }
}
