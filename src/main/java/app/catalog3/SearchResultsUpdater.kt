/*
 * Merges a new page of search results into the view model's result, but only while the search that
 * requested it is still current.
 */
package app.catalog3

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.feed2.FeedItem
import app.ui4.Resource

class SearchResultsUpdater (

    private val viewModel: ArticlesSearchViewModel,
    private val loadingState: Resource.LoadingResource<ArticlesSearchResult>,
    private val previousItems: List<FeedItem>) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val newItems = p1 as List<FeedItem>?

        if (viewModel.searchResult.getValue() == loadingState) {
            // Earlier items come first, then the view model's extra items, before appendItems is
            // given the new page.
            val allItems = arrayListOf<FeedItem>().apply {
                addAll(previousItems)
                addAll(viewModel.extraItems)
            }
            ArticlesSearchViewModel.appendItems(viewModel, allItems, newItems!!)
            // The result is marked successful with the query text it was searched for and the
            // count of items held before this page, e.g. 20 after a first page of twenty.
            viewModel.searchResult.setValue(
                Resource.SuccessResource(
                    ArticlesSearchResult(allItems, previousItems.size,
                        viewModel.searchArticleParams.query.text),
                    false
                )
            )
        }
    }
}
