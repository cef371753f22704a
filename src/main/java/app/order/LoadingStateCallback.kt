/*
 * Applies a boolean load result to the view model's access flag and refreshes download progress,
 * then runs the optional completion callback.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel

class LoadingStateCallback(
    private val viewModel: OrderViewModel,
    private val onComplete: Runnable?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        viewModel.isIssueAccessible = success
        viewModel.updateDownloadProgress()
        onComplete?.run()
    }
}
