/*
 * Binds two articles into slots article1 and article2 from the cast ArticleGroupFeedItem. The
 * first uses the ArticleBinder overload with no count, and the second is passed 5.
 */
package app.preview

import android.view.View
import android.view.ViewGroup
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.feed2.ArticleGroupFeedItem
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * Two articles with the 2nd article with 5 text lines
 */
class TwoArticlesSecondFiveHolder(
        itemView: View
) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind()
    {
    }

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode)
    {
        // The cast throws on another FeedItem type; indexes 0 and 1 must exist, and any further
        // articles are ignored.
        val instance = model as ArticleGroupFeedItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[0].article, instance.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            // Only this slot gets an explicit count, so the first article keeps whatever
            // bindArticle uses when none is given.
            ArticleBinder.bindArticle(listener, it, instance.articles[1].article, 5, instance.articles[1].config)
        }
    }

    companion object
}
