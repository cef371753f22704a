package app.flow

import app.feed2.ArticleFeedItem
import app.feed2.ArticleGroupFeedItem
import app.feed2.FeedItem

/**
 * One row of a feed's list: the feed item it shows and how many of the two columns it spans.
 */
open class FlowBlock(val item: FeedItem?) {
    var spanCount: Int = (item as? ArticleFeedItem)?.spanCount ?: 2

    val id: Int
        get() = item?.itemId?.toInt() ?: 0
}

/** A block of several articles laid out together by a block rule. */
class ArrangedGroup(group: ArticleGroupFeedItem) : FlowBlock(group)

/** A block of one article card. */
class ArticleCardBlock(article: ArticleFeedItem) : FlowBlock(article)
