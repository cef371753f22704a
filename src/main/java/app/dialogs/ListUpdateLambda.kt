/*
 * Observer for the subscription list. It updates the status view from the resource's state, using
 * the given empty-list message, and then submits the resource's data to the SubscriptionAdapter.
 */
package app.dialogs

import app.adapters.SubscriptionAdapter
import app.reader.LoadingStatusHelper
import app.ui4.Resource
import subscriptions.AutoDeliverySubscription
import kotlin.jvm.functions.Function1

class ListUpdateLambda : Function1<Resource<*>?, Unit> {
    private var fragment: AutoDeliveryFragment? = null
    private var emptyMessage: String? = null
    constructor(fragment: AutoDeliveryFragment, emptyMessage: String) {
        this.fragment = fragment
        this.emptyMessage = emptyMessage
    }

    override fun invoke(result: Resource<*>?) {
        if (result != null) {
            LoadingStatusHelper.showStatusIfEmpty(
                result, fragment?.statusView, null, emptyMessage)
        }
        // Null data becomes an empty list, so the adapter clears its rows instead of keeping stale
        // ones.
        val subscriptions = result!!.data as List<AutoDeliverySubscription>? ?: emptyList()
        // Nothing is submitted once the view is destroyed or when the adapter is not a
        // SubscriptionAdapter.
        fragment?.recyclerView?.let {
            (it.adapter as? SubscriptionAdapter)?.submitList(subscriptions)
        }
    }
}
