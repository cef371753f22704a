package app.di.article

import subscriptions.AutoDeliverySubscription
import io.reactivex.functions.Action

/**
 * Drops the removed subscription from the current list by id and clears the loading flag; a null
 * current resource stays null.
 */
class RemoveSubscriptionTask(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: AutoDeliverySubscription,
) : Action {

    override fun run() {
        val newSubscriptions =
            viewModel.subscriptions.clear()?.data?.filter { it.id != subscription.id }
        viewModel.subscriptions.k(viewModel.subscriptions.d()?.withData(newSubscriptions))
        viewModel.loading.k(false)
    }
}
