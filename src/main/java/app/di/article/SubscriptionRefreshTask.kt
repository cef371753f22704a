/*
 * Action that refreshSubscription runs on an io thread; it asks SubscriptionManager to remove the
 * subscription, passing false and true.
 */
package app.di.article

import subscriptions.AutoDeliverySubscription
import subscriptions2.SubscriptionManager
import io.reactivex.functions.Action

class SubscriptionRefreshTask(
    private val subscription: AutoDeliverySubscription,
) : Action {
    override fun run() {
        SubscriptionManager.removeSubscription(subscription, false, true)
    }
}
