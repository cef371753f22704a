/*
 * Takes a loaded issue list and makes its first issue the current and latest issue in the view
 * model's order state. If no date is selected yet, it also seeds the selected date from that
 * issue. When the issue differs from its original, the latest issue becomes the newest match for
 * the original's cid instead. Finally the service for the issue is picked and written back to the
 * issue selection.
 */
package app.order

import app.api.ImageUrlProvider
import app.ui4.OrderHelper
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel

internal class ApplyIssueListLambda(
    private val viewModel: NewOrderViewModel,
    private val filter: NewspaperFilter,
) : Function1<List<Issue>, Unit> {
    override fun invoke(items: List<Issue>) {
        val service = viewModel.state2.issueSelection.service ?: viewModel.serviceManager.getDefault()
        // This blocks the calling thread until the service's thumbnail URLs resolve, so invoke
        // must not run on the main thread.
        ImageUrlProvider.getThumbnailUrls(service).blockingGet()
        // An empty list sets the issue to null and skips every step below.
        viewModel.state2.issue = items.firstOrNull()
        val orderState = viewModel.state2
        val i = orderState.issue
        if (i != null) {
            orderState.latestIssue = i
            if (orderState.issueSelection.selectedDate?.issueDate == null && i.issueDate != null) {
                viewModel.setSelectedDate(IssueDateInfo(i))
            }
            // Look up the newest version of the original publication
            if (viewModel.state2.issue.isDifferentFromOriginal()) {
                // This mutates the caller's filter object, so its cid stays changed after this
                // call.
                filter.cid = viewModel.state2.issue.originalCid
                val issuesNewerVersion = viewModel.newspaperAdapter.queryNewspapers(filter, null)
                // If no issue matches the original's cid, latestIssue becomes null rather than
                // keeping the current issue.
                viewModel.state2.latestIssue = if (issuesNewerVersion.isNotEmpty()) issuesNewerVersion[0] else null
            }
            viewModel.state2.apply {
                val picked = OrderHelper.OrderState()
                OrderHelper.pickServiceForIssue(issue, issueSelection.service, supplements, picked)
                issueSelection.service = picked.service
            }
        }
    }
}
