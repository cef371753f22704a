/*
 * Pages the interests search. Any vertical scroll posts false to the view model's loading state,
 * and when fewer than 20 items remain, more interests are requested.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import app.extensions2.getRemainingItemCount
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

class SearchResultsInterestsScrollListener(
    private val view: SearchResultsInterestsView,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            view.viewModelRef.get()?.loadingState?.postValue(false)
        }
        val remaining = recyclerView.getRemainingItemCount()
        // A negative remaining count returns early without requesting more.
        if (remaining < 0) return
        // For example, with 15 remaining, loadMoreInterests is called on every scroll callback
        // until the count reaches 20 or more.
        if (remaining < 20) {
            view.viewModelRef.get()?.loadMoreInterests()
        }
    }
}
