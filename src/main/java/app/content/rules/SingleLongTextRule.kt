/*
 * Layout rule 410: at least three articles, with the first having an image and enough title and
 * summary text.
 */
package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class SingleLongTextRule(context: Context) : SubscriptionSource {

    override val type = 410

    override fun size2() = minCount

    private val minCount = 3

    // The title length counts one and a half times toward the text amount
    override fun matchesAll(data: List<FeedItem>): Boolean {
        // Example: a 60-character title and a 260-character summary score 60*1.5+260 = 350, which
        // passes. This bar is higher than the 250 used by LongTextPairRule.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= minCount &&
                    articles[0].article.image != null &&
                    (articles[0].article.getTitle(true)?.text?.length
                            ?: 0) * 1.5 + (articles[0].article.summary?.text?.length ?: 0) >= 350
        }
    }
}
