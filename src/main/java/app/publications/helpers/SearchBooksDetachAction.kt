/*
 * Undoes the book results view's wiring: the view stops observing bookResults, its bookUiObserver
 * leaves bookUiState, and the scroll listener leaves its recycler.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import app.publications4.SearchViewModel
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

class SearchBooksDetachAction(
    private val booksView: SearchResultsBooksView,
    private val viewModel: SearchViewModel,
    private val scrollListener: RecyclerView.OnScrollListener
) : () -> Unit {

    override fun invoke() {
        with(booksView) {
            viewModel.bookResults.removeObserver(this)
            viewModel.bookUiState.removeObserver(bookUiObserver)
            itemsRecycler.removeOnScrollListener(scrollListener)
        }
    }
}
