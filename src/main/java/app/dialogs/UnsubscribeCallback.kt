/*
 * Action listener for the connection error dialog; when invoked it asks the fragment's view model
 * to refresh the chosen subscription.
 */
package app.dialogs

import app.ui4.BaseDialogPresenter
import subscriptions.AutoDeliverySubscription

class UnsubscribeCallback : BaseDialogPresenter.ActionListener {
    private var fragment: AutoDeliveryFragment? = null
    private var subscription: AutoDeliverySubscription? = null
    constructor(fragment: AutoDeliveryFragment, subscription: AutoDeliverySubscription) {
        this.fragment = fragment
        this.subscription = subscription
    }
    override fun onAction() {
        val fragment = this.fragment ?: return
        val subscription = this.subscription ?: return
        fragment.viewModel.refreshSubscription(subscription)
    }
}
