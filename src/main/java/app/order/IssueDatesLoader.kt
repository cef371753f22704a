/*
 * Runs as an Rx Action that narrows a default catalog filter to the current issue selection,
 * queries the newspaper adapter with it and overwrites state2.issueDates with the wrapped rows.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.ui.OrderViewModel
import io.reactivex.functions.Action

/** Reads the dated issues of the selected cid on the selected service, newest first, into the state. */
class IssueDatesLoader(private val viewModel: OrderViewModel) : Action {
    override fun run() {
        val selection = viewModel.state2.issueSelection
        val filter = NewspaperFilters.createDefault()
        // When no service is selected, the filter keeps the service setting it was created with.
        selection.service?.let { filter.setSingleService(it) }
        filter.cid = selection.cid
        filter.sort = NewspaperFilter.SortOrder.Date
        // Rows without an issue date are dropped before the descending sort, so only dated rows
        // are wrapped.
        viewModel.state2.issueDates = viewModel.newspaperAdapter.queryNewspapers(filter, null)
            .filter { it.issueDate != null }
            .sortedByDescending { it.issueDate }
            .map { IssueDateInfo(it) }
    }
}
