/*
 * Runs as an Rx action that completes the selected issue's subscription data and derives access
 * flags. serviceInfo is set only while still null: it comes from the service's own subscription,
 * or else from a fetched subscription status. hasFreeAccess then records whether the subscription
 * manager finds a subscription for the code and service.
 */
package app.order

import app.api.SubscriptionQueries
import com.evsanor.pressreader.android.ui.OrderViewModel
import subscriptions2.SubscriptionManager

class LoadSupplementsTask(val view: OrderViewModel) : io.reactivex.functions.Action {
    override fun run() {
        with(view.state2) {
            with(view.state2.issueSelection) {
                if (view.state2.issueSelection.serviceInfo == null) {
                    val serviceInfo = service.subscription
                    if (serviceInfo == null) {
                        view.state2.issueSelection.serviceInfo =
                            view.state2.issueSelection.service.let { SubscriptionQueries.fetchSubscriptionStatus(it) }
                    } else {
                        view.state2.issueSelection.serviceInfo = serviceInfo
                    }
                }

                hasFreeAccess = SubscriptionManager.findSubscription(code, service) != null

                // Returning here leaves isSingle untouched, so it keeps whatever value it had
                // before this run.
                if (selectedNewspaper.isDifferentFromOriginal || view.state2.supplements.isEmpty()) return
                isSingle = true
                view.state2.supplements.forEach {
                    // Once one supplement lacks a subscription, isSingle stays false and the
                    // remaining supplements are not looked up.
                    if (isSingle) isSingle =
                        SubscriptionManager.findSubscription(
                            it.cid,
                            service
                        ) != null
                }
            }
        }
    }
}
