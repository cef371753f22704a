/*
 * Layout rule with type 206 and size2 of 3. It matches when at least three article items exist,
 * the second and third have body text, and those two weigh enough against the first.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import feed.calculateTitleWeight
import app.subscription2.SubscriptionSource

class WeightedLengthRule : SubscriptionSource {
    override val type: Int
        get() = 206

    override fun size2(): Int = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        // Twice the summed title weights of items two and three must reach the first item's title
        // weight plus its subtitle length, which is 0 if absent. For example, weights 40 and 30
        // give 140, which passes against 100 plus a 40-character subtitle.
        return articles.size >= 3 &&
                articles[1].article.bodyText != null &&
                articles[2].article.bodyText != null &&
                2 * (calculateTitleWeight(articles[1]) + calculateTitleWeight(articles[2])) >= calculateTitleWeight(articles[0]) + (articles[0].article.subtitle?.length
                ?: 0)
    }
}
