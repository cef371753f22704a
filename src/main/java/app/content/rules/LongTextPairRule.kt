/*
 * Layout rule 406 over four articles: the first two need images, and the third and fourth each
 * need enough title and summary text.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class LongTextPairRule : SubscriptionSource {

    override val type = 406

    override fun size2() = 4

    // The title length counts one and a half times toward the text amount
    override fun matchesAll(data: List<FeedItem>): Boolean {
        // Example: a 100-character title and a 100-character summary score 100*1.5+100 = 250,
        // which just passes. A null title or summary scores 0.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2() &&
                    articles[0].article.image != null &&
                    articles[1].article.image != null
                    && (articles[2].article.getTitle(true)?.text?.length ?: 0) * 1.5 + (articles[2].article.summary?.text?.length ?: 0) >= 250
                    && (articles[3].article.getTitle(true)?.text?.length ?: 0) * 1.5 + (articles[3].article.summary?.text?.length ?: 0) >= 250
        }
    }
}
