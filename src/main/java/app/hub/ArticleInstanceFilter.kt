/*
 * Predicate that accepts only items that are ArticleFeedItem instances.
 */
package app.hub

import app.feed2.ArticleFeedItem

object ArticleInstanceFilter: (Any) -> Boolean {
    override fun invoke(item: Any): Boolean = item is ArticleFeedItem
}
