/*
 * Runnable for the retry button of the error dialog; it runs refreshSubscription again for the
 * same subscription.
 */
package app.di.article

import subscriptions.AutoDeliverySubscription

class RetryLoadTask(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: AutoDeliverySubscription,
) : Runnable {

    override fun run() {
        viewModel.refreshSubscription(subscription)
    }
}
