/*
 * Binds two articles into slots article1 and article2 from the cast ArticleGroupFeedItem. Both get
 * the same fixed count, 9, through ArticleBinder.bindArticle, so neither is favoured.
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
 * Two articles with 9 text lines each
 */
class TwoArticlesUniformHolder(
    itemView: View
) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind()
    {
    }

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode)
    {
        // The cast throws for any other FeedItem type; indexes 0 and 1 must exist, and more
        // articles are ignored.
        val instance = model as ArticleGroupFeedItem

        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            // Both calls must keep the same number for the pair to stay uniform.
            ArticleBinder.bindArticle(listener, it, instance.articles[0].article, 9, instance.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(listener, it, instance.articles[1].article, 9, instance.articles[1].config)
        }
    }

    companion object
}
