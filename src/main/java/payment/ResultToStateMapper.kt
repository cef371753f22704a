/*
 * Turns a network response into purchase state. A failure becomes an ErrorResult. Otherwise the
 * first receipt in the XML marked as a new order chooses between opening and downloading the
 * issue, and the chosen action is wrapped in a SuccessResult.
 */
package payment

import app.ui4.ErrorResult
import app.ui4.SuccessResult
import app.network.request.DqFailure
import app.network.request.DqResponse
import app.network.request.DqSuccess

class ResultToStateMapper(private val viewModel: PaymentViewModel) : (DqResponse) -> Unit {
    override fun invoke(result: DqResponse) {
        viewModel.purchaseResultLive.setValue(when (val response = result.response) {
            is DqFailure -> ErrorResult(response.exception)
            else -> (response as? DqSuccess)?.xml
                ?.getChild("receipts")
                ?.children
                ?.firstOrNull { it.attributes["is-new-order"] == "1" }
                .let { r ->
                    r?.let {
                        // Opening is chosen when the issue is already on the device; a response
                        // that is neither failure nor success, or that has no new-order receipt,
                        // yields Retry.
                        if (viewModel._getIssueResponse.isDownloaded) {
                            PaymentAction.OpenAvailableNewspaper(viewModel._getIssueResponse)
                        } else {
                            PaymentAction.DownloadAvailableNewspaper(viewModel._getIssueResponse)
                        }
                    } ?: PaymentAction.Retry

                }
                .let(::SuccessResult)
        })
    }
}
