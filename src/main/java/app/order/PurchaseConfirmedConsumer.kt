package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.ui.ViewEffect
import io.reactivex.functions.Consumer

/** The server's answer to a purchase confirmation: the issue downloads only when access is granted. */
class PurchaseConfirmedConsumer(private val viewModel: OrderViewModel) : Consumer<IssueAccessStatus> {
    override fun accept(status: IssueAccessStatus) {
        viewModel.isIssueAccessible = status.isAccessGranted
        viewModel.purchaseOptions = status
        viewModel.updateDownloadProgress()
        if (status.isAccessGranted) {
            viewModel.sendEffect(ViewEffect.OnStartDownload(forceDownload = true))
        }
    }
}
