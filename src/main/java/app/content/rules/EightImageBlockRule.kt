/*
 * Layout rule with type 408 that matches when each of the first eight article items carries an
 * image; non-article items are ignored.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class EightImageBlockRule : SubscriptionSource {

    override val type = 408

    override fun size2() = 8

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // Example: with ten articles where the seventh lacks an image, take(8) yields seven with
        // images, so the result is false.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2() &&
                    articles.take(size2()).filter { it.article.image != null }.size == size2()
        }
    }
}
