package app.hub

import android.graphics.Point
import app.publications4.SearchViewModel
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications tab of the search results: covers of pageSize, with the thumbnail base url the
 * search has resolved for the current service.
 */
class SearchResultsPublicationsAdapter(
    pageSize: Point,
    mode: NewspaperFilter.FilterMode,
    viewModel: SearchViewModel
) : BasePublicationsAdapter(viewModel.currentQuery, pageSize, false, CompositeDisposable(), mode, null, viewModel.booksRepository) {

    /** True while the shown results come from an earlier search and fresh ones are loading. */
    var isStale = false

    /** A null list clears the grid. */
    fun setItems(items: List<HubItemView<*>>?) {
        submitList(items)
    }
}
