/*
 * Starts a fresh article search: clears running subscriptions, resets paging, marks the current
 * result as loading and subscribes response and failure handlers.
 */
package app.catalog3

import app.search.SearchRequest
import app.ui4.Resource

class SearchStartHandler (
    private val viewModel: ArticlesSearchViewModel) : (SearchRequest?) -> Unit {

    override fun invoke(p1: SearchRequest?) {
        val keywords = p1?.query?.text
        // A missing request or empty query text shows the empty state instead of searching.
        if (p1 == null || keywords.isNullOrEmpty()) {
            viewModel.disposables.clear()
            viewModel.searchResult.setValue(Resource.EmptyResource())
            return
        }
        viewModel.disposables.clear()
        viewModel.pageIndex = 0
        // With no current value there is no loading state to set, and null is handed to both
        // handlers.
        val lastMode = viewModel.searchResult.getValue()?.copyLoading(isFetchingPreviousPage = true)

        lastMode?.let { viewModel.searchResult.setValue(it) }

        val disposables = viewModel.disposables
        val request = viewModel.searchArticles(p1.query, p1.filter, nextPage = 0, viewModel.searchConfig)
        val onResult = SearchResponseHandler(viewModel, lastMode, p1)
        val onError = SearchFailureHandler(viewModel, lastMode)
        disposables.add(request.subscribe(
            { onResult(it) },
            { onError(it) }
        ))
    }
}
