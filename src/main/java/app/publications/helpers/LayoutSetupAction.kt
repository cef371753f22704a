/*
 * Sets up the search results grid when invoked with a view. It first tears down any earlier setup,
 * then sizes cells from the view's measured width and installs a new adapter. It wires the scroll
 * listener and LiveData observers, stores a teardown action for the next call, and restores the
 * saved scroll state for this tab.
 */
package app.publications.helpers

import android.graphics.Point
import android.view.View
import android.os.Parcelable
import app.hub.SearchResultsPublicationsAdapter
import app.publications4.SearchViewModel
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import androidx.lifecycle.LifecycleOwner

class LayoutSetupAction(
    val resultsView: SearchResultsPublicationsView,
    val lifecycleOwner: LifecycleOwner,
    val viewModel: SearchViewModel) : (View) -> Unit {

    override fun invoke(v: View) {
        // Running and dropping the earlier teardown first removes observers and the scroll
        // listener from a previous call. Without it they would pile up on each invocation.
        resultsView.onClear?.invoke()
        resultsView.onClear = null

        resultsView.apply {
            val columnCount = resources.getInteger(R.integer.publications_column_count)
            // Example: width 1000, left and right padding 20, spacing 10, 3 columns gives (980 -
            // 20 - 30) / 3 = 310 wide and 399 high.
            val totalWidth = measuredWidth - itemsRecycler.paddingLeft
            val perItemWidth =
                (totalWidth - itemsRecycler.paddingRight - cellSpacing * columnCount) / columnCount
            // Item height keeps a fixed aspect ratio to the computed width
            val perItemHeight = (perItemWidth * 1.29F).toInt()
            itemsRecycler.adapter = SearchResultsPublicationsAdapter(
                Point(perItemWidth, perItemHeight), NewspaperFilter.FilterMode.All, viewModel)
            val scrollListener = ResultsScrollListener(viewModel)
            itemsRecycler.addOnScrollListener(scrollListener)
            viewModel.publicationsResults.observe(lifecycleOwner, resultsView)
            viewModel.publicationsLoadState.observe(lifecycleOwner, presenter)
            // The stored teardown holds the same scroll listener instance added above, so it can
            // later remove exactly that listener.
            resultsView.onClear = ResultsReattachAction(this, viewModel, scrollListener)

            val layoutManager = itemsRecycler.layoutManager
            if (layoutManager != null) {
                // The layout manager's saved state is looked up per tabKey among recent searches
                // and cast to Parcelable.
                val recentState = stateHolder.get()?.recentSearches?.get(tabKey) as Parcelable?
                layoutManager.onRestoreInstanceState(recentState)
            }
        }
    }
}
