/*
 * A feed over lists given up front: fetchItems emits the current data list, a paging reset does
 * nothing, and getHasMore always reports more.
 */
package app.feed

import app.article5.Article
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import io.reactivex.Observable

class PreloadedFeed(articles: List<Article>, data: List<FeedItem>) : BaseFeed2(null) {

    init {
        // The given lists are cast, not copied, so later edits such as addData change the caller's
        // own lists.
        this.articles = articles as MutableList<Article>
        this.data = data as MutableList<FeedItem>
    }

    override fun getHasMore() = true

    override fun getSourceName() = ""

    override fun replaceArticle(article: Article) {
        articles = articles.map {
            if (it.displayName == article.displayName) {
                article
            } else {
                it
            }
        }.toMutableList()

        // Unlike the base version, this builds new lists and keeps only ArticleFeedItem entries in
        // data, dropping every other item kind.
        data = data
                .filterIsInstance<ArticleFeedItem>()
                .map {
                    if (it.article.displayName == article.displayName) {
                        ArticleFeedItem(article)
                    } else {
                        it
                    }
                }
                .toMutableList<FeedItem>()
    }

    override fun resetStartToken() {}

    override fun fetchItems(): Observable<List<FeedItem>> {
        return Observable.just(data)
    }
}
