/*
 * Reports to the view model that loading should be shown as off once the user scrolls vertically.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import app.publications4.SearchViewModel

class ResultsScrollListener(val viewModel: SearchViewModel) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Horizontal-only scrolls (dy of 0) leave the state untouched. postValue sets the value
        // asynchronously.
        if (dy != 0) {
            viewModel.loadingState.postValue(false)
        }
    }
}
