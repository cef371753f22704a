/*
 * Layout rule 409 matching when each of the first six articles lacks an image; articles past the
 * sixth are not examined.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class SixEmptyImageRule : SubscriptionSource {

    override val type = 409

    override fun size2() = 6

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // filter counts the image-less articles among the first six; a count equal to six means
        // none of them has an image.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2() &&
                    articles.take(size2()).filter { it.article.image == null }.size == size2()
        }
    }
}
