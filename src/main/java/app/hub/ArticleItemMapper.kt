/*
 * Unwraps an ArticleFeedItem into its article; any other type throws ClassCastException.
 */
package app.hub

import app.article5.Article
import app.feed2.ArticleFeedItem

object ArticleItemMapper: (Any) -> Article {
    override fun invoke(item: Any): Article = (item as ArticleFeedItem).article
}
