package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.ui.ViewEffect
import subscriptions2.SubscriptionManager

/** Result of saving the include-supplements option: on failure the option goes back and the error shows. */
class IncludeSupplementsCallback(private val viewModel: OrderViewModel, private val isChecked: Boolean) :
    SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        viewModel.updateAll()
    }

    override fun onError(message: String?) {
        viewModel.state2.issueSelection.isDownloadedFlag = !isChecked
        viewModel.updateAll()
        viewModel.sendEffect(ViewEffect.ShowErrorDialog(message = message ?: ""))
    }
}
