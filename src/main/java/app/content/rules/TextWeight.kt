package app.content.rules

import app.feed2.ArticleFeedItem

/**
 * The weight of a card's text as the block rules count it: the title counts one and a half times,
 * the summary once. A 100-character title with a 100-character summary weighs 250.
 */
internal fun ArticleFeedItem.textWeight(): Double =
    (article.getTitle(true)?.text?.length ?: 0) * 1.5 + (article.summary?.text?.length ?: 0)
