/*
 * Binds three articles to slots article1 to article3 in index order after casting the item to
 * ArticleGroupFeedItem. Only the third slot passes an explicit count, 13, to
 * ArticleBinder.bindArticle; the first two use the overload without one.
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
 * Tail - a bottom article with an extra amount of text lines
 */
class ThreeArticlesTailHolder(
        itemView: View
) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind()
    {
    }

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode)
    {
        // The cast throws for a FeedItem of another type, and indexes 0 to 2 are read for the
        // slots that exist.
        val instance = model as ArticleGroupFeedItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[0].article, instance.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[1].article, instance.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            // 13 is the only explicit count in this holder, so changing it affects the bottom slot
            // alone.
            ArticleBinder.bindArticle(listener, it, instance.articles[2].article, 13, instance.articles[2].config)
        }
    }

    companion object
}
