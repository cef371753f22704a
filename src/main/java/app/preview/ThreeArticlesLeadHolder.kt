/*
 * Binds a three-slot row with a larger first article. The feed item is cast to
 * ArticleGroupFeedItem, and slots article1 to article3 take articles 0 to 2. The first gets the
 * count 10 and the other two get 4, each passed to ArticleBinder.bindArticle.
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
 * Lead - a top/main article with an extra amount of text lines and
 * two smaller articles with less amount of text lines
 */
class ThreeArticlesLeadHolder(
        itemView: View
) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind()
    {
    }

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode)
    {
        // Any other FeedItem type makes this cast throw, and fewer than three articles makes an
        // index read throw once its slot view exists.
        val instance = model as ArticleGroupFeedItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            // Setting 10 here against 4 below is what sets the lead apart, so changing either
            // value shifts that balance.
            ArticleBinder.bindArticle(listener, it, instance.articles[0].article, 10, instance.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[1].article, 4, instance.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[2].article, 4, instance.articles[2].config)
        }
    }

    companion object
}
