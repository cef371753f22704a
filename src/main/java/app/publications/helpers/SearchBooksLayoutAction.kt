/*
 * Sets up the book search results on layout. It first runs and drops any earlier onClear, so
 * repeated calls don't stack observers and listeners. It then sizes grid cells, installs a
 * BooksAdapter, and registers the scroll listener and LiveData observers. Finally it stores the
 * matching detach action in onClear and restores the saved scroll state.
 */
package app.publications.helpers

import android.graphics.Point
import android.view.View
import app.publications4.SearchViewModel
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

class SearchBooksLayoutAction(
    private val booksView: SearchResultsBooksView,
    private val state: androidx.lifecycle.LifecycleOwner,
    private val viewModel: SearchViewModel
) : (View) -> Unit {

    override fun invoke(view: View) {
        booksView.onClear?.invoke()
        booksView.onClear = null
        with(booksView) {
            val spanCount = resources.getInteger(R.integer.publications_column_count)
            // Width left after recycler padding and one spacing per column, split evenly: 1000 px,
            // 20+20 padding, spacing 16, 3 columns gives (1000-40-48)/3 = 304, height 392.
            val cellWidth = (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - (itemSpacing * spanCount)) / spanCount
            val cellHeight = (cellWidth * 1.29f).toInt()
            // The adapter is replaced only while the helper reference is alive; otherwise the
            // previous adapter stays.
            openBookHelperRef?.get()?.let { openBookHelper ->
                itemsRecycler.adapter = BooksAdapter(
                    Point(cellWidth, cellHeight),
                    this,
                    bookSelectionListener,
                    openBookHelper,
                    bookRepositoryRef?.get()
                )
            }
            val scrollListener = BooksScrollStateListener(viewModel)
            itemsRecycler.addOnScrollListener(scrollListener)
            viewModel.bookResults.observe(state, this)
            viewModel.bookUiState.observe(state, bookUiObserver)
            onClear = SearchBooksDetachAction(this, viewModel, scrollListener)
            itemsRecycler.layoutManager?.onRestoreInstanceState(viewModelRef.get()?.recentSearches?.get(stateKey) as android.os.Parcelable?)
        }
    }
}
