package feed

import app.feed2.ArticleFeedItem

/**
 * How much a card's title weighs against body text when the block rules compare lengths: one and
 * a half times its length.
 */
fun calculateTitleWeight(item: ArticleFeedItem): Double =
    1.5 * (item.article.getTitle(true)?.text?.length ?: 0)
