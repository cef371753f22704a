/*
 * Flattens a feed into articles, keeping only article items and emitting each item's article
 * before its attachments, in feed order.
 */
package app.auto.media

import app.article5.Article
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem

object FlowBlockArticleFlattener : (List<FeedItem>) -> List<Article> {
    override fun invoke(flowBlocks: List<FeedItem>): List<Article> {
        return flowBlocks
            .filterIsInstance(ArticleFeedItem::class.java)
            .flatMap { item ->
                val article = item.article
                // Null attachments add nothing, so such an item yields just its own article.
                mutableListOf(article)
                    .also { list ->
                        (article.attachments as List<Article>?)?.let(list::addAll)
                    }
            }
    }
}
