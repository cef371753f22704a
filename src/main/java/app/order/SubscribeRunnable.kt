/*
 * Resets settings, then reloads the issue for the current selection's service and cid pair and
 * hands the results to IssueListLoadHandler on the main thread.
 */
package app.order

import io.reactivex.android.schedulers.AndroidSchedulers
import app.config2.FunctionWrapper
import app.extensions.addTo
import com.evsanor.pressreader.android.ui.IssueListLoadHandler
import com.evsanor.pressreader.android.ui.OrderViewModel
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class SubscribeRunnable(private val viewModel: OrderViewModel) : Action {

    override fun run() {
        viewModel.settings.reset()
        val pair = Pair(viewModel.state2.issueSelection.service, viewModel.state2.issueSelection.cid)
        val d = viewModel.settings.loadIssue(pair)
        // The load stream is obtained before the saved issue for the pair is set to null. Loading
        // runs on the io scheduler, and the subscription is kept in pendingDisposables.
        viewModel.settings.saveIssue(pair, null)
        viewModel.pendingDisposables.addTo(
            d.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionWrapper(IssueListLoadHandler(viewModel), 5))
        )
    }
}
