/*
 * Binds two articles into slots article1 and article2 after casting the item. Article 0 goes
 * through the ArticleBinder overload without a count, and article 1 is given 4.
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
 * Two articles with the 2nd article with 4 text lines
 */
class TwoArticlesSecondFourHolder(
        itemView: View
) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind()
    {
    }

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode)
    {
        // Throws if the item is not an ArticleGroupFeedItem or holds fewer than two articles;
        // extra articles stay unbound.
        val instance = model as ArticleGroupFeedItem

        // A slot missing from the layout is skipped by the safe call, and its article is not read.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[0].article, instance.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[1].article, 4, instance.articles[1].config)
        }
    }

    companion object
}
