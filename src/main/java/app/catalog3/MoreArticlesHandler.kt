package app.catalog3

import app.feed2.FeedItem
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import io.reactivex.functions.Consumer

/**
 * Appends a loaded page of articles to the previous items, unless a newer search has replaced
 * the loading state meanwhile.
 */
class MoreArticlesHandler(
    val store: ItemStore,
    val loadingState: Resource<ArticlesSearchResult>?,
    val previousItems: List<FeedItem>
) : Consumer<List<FeedItem>> {
    override fun accept(newItems: List<FeedItem>) {
        if (store.articlesResults.getValue() === loadingState) {
            val allItems = ArrayList<FeedItem>(previousItems)
            allItems.addAll(newItems)
            store.articlesResults.setValue(
                Resource.SuccessResource(
                    ArticlesSearchResult(allItems, previousItems.size, store.searchArticleParams.query.text ?: ""),
                    false
                )
            )
        }
    }
}
