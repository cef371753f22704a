/*
 * On any error, marks the issue inaccessible in the view model and refreshes its download
 * progress.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel

class ErrorCallback(private val viewModel: OrderViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.isIssueAccessible = false
        viewModel.updateDownloadProgress()
    }
}
