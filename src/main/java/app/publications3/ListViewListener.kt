/*
 * Reacts when the publications list scrolls near its end by asking the list fragment's view model
 * to load more results.
 */
package app.publications3

import com.evsanor.pressreader.android.publications.view.PublicationsListView

internal class ListViewListener(private final val fragment: PublicationsListFragment) :
    PublicationsListView.ScrollListener {
    public override fun onNearEnd(view: PublicationsListView) {
        val viewModel = fragment.viewModel
        // In book mode a stored lastQuery is loaded once and then cleared, so the next near-end
        // event skips this branch and falls through to the paging branch.
        if (viewModel.isBookFilter()) {
            val query = viewModel.lastQuery
            if (query != null) {
                viewModel.loadBooks(query)
                viewModel.lastQuery = null
                return
            }
        }
        if (viewModel.hasFilterCriteria()) {
            val pair = viewModel.resolveServiceQuery()
            // Paging runs only when there are filter criteria and resolveServiceQuery returns a
            // non-null pair.
            if (pair != null) {
                viewModel.pager.loadAllIfIncomplete(pair)
            }
        }
    }
}
