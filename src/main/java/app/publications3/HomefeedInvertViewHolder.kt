package app.publications3

import app.catalog.ui.LayoutMode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

/**
 * List toolbar listener: filter picks go on to the toolbar's previous listener, view mode changes
 * relayout the list and a new sort repeats the search with the sorted filter.
 */
internal class HomefeedInvertViewHolder(
    private val fragment: PublicationsListFragment,
    private val listener: PublicationsToolbar.ReadingAction?
) : PublicationsListToolbar.Listener {
    override fun onFilterChosen(filter: NewspaperFilter) {
        listener?.onFilterChosen(filter)
    }

    override fun onViewModeChanged(viewMode: LayoutMode) {
        fragment.listView?.setMode(viewMode)
        fragment.setLayoutMode(viewMode)
    }

    override fun onSortChanged(filter: NewspaperFilter) {
        val viewModel = fragment.viewModel
        viewModel.filter = filter
        viewModel.searchRepository.filter = filter
        viewModel.search(viewModel.query)
    }
}
