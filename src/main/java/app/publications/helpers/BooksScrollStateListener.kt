/*
 * Clears the search view model's loading flag on any vertical scroll; horizontal-only scrolls
 * leave it alone.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import app.publications4.SearchViewModel

class BooksScrollStateListener(private val viewModel: SearchViewModel) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) viewModel.loadingState.postValue(false)
    }
}
