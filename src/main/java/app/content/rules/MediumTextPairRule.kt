/*
 * Layout rule 407 over four articles: the first two need images, and the third and fourth need
 * titles longer than 30 characters.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class MediumTextPairRule : SubscriptionSource {

    override val type = 407

    override fun size2() = 4

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // The comparison is strict, so a 30-character title fails, and a missing title counts as
        // 0. Summaries are not checked.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2() &&
                    articles[0].article.image != null &&
                    articles[1].article.image != null &&
                    (articles[2].article.getTitle(true)?.text?.length
                            ?: 0) > 30 &&
                    (articles[3].article.getTitle(true)?.text?.length ?: 0) > 30
        }
    }
}
