/*
 * Layout rule 413 needing at least three articles: the first is text-only with a long title and
 * summary, and the next two have images.
 */
package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class EmptyThenTextRule(context: Context) : SubscriptionSource {

    override val type = 413

    override fun size2() = minCount

    private val minCount = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // Indexing 0 to 2 happens only after the size check short-circuits. A null title or
        // summary counts as length 0, so the first article fails unless it reaches 90 and 250
        // characters.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= minCount
                    && articles[0].article.image == null
                    && articles[1].article.image != null
                    && articles[2].article.image != null
                    && (articles[0].article.getTitle(true)?.text?.length
                    ?: 0) >= 90
                    && (articles[0].article.summary?.text?.length ?: 0) >= 250
        }
    }
}
