/*
 * Records the status on the view model before acting on it. It then branches on isAccessGranted
 * alone: either a download effect, or showErrorUi with the payment action's tag.
 */
package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.ui.ViewAction
import com.evsanor.pressreader.android.ui.ViewEffect
import io.reactivex.functions.Consumer

/** The server's answer to the access check: a granted issue downloads, any other goes to payment. */
class ReadAccessConsumer(private val viewModel: OrderViewModel, private val action: ViewAction.OpenPaymentAction) :
    Consumer<IssueAccessStatus> {
    override fun accept(status: IssueAccessStatus) {
        viewModel.isIssueAccessible = status.isAccessGranted
        viewModel.purchaseOptions = status
        viewModel.updateDownloadProgress()
        if (status.isAccessGranted) {
            // Unlike PurchaseConfirmedConsumer, this path does not force the download.
            viewModel.sendEffect(ViewEffect.OnStartDownload(forceDownload = false))
        } else {
            viewModel.showErrorUi(action.tag)
        }
    }
}
