package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.ui.ViewEffect
import subscriptions2.SubscriptionManager

/** Result of turning auto-delivery on or off: on failure the switch goes back and the error shows. */
class SubscriptionCallback(private val viewModel: OrderViewModel, private val isChecked: Boolean) :
    SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        viewModel.updateAll()
    }

    override fun onError(message: String?) {
        viewModel.state2.issueSelection.isSubscribed = !isChecked
        viewModel.updateAll()
        viewModel.sendEffect(ViewEffect.ShowErrorDialog(message = message ?: ""))
    }
}
