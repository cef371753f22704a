/*
 * Binds a feed group of three articles into slots article1 to article3 of the item view, passing
 * articles[i] with its config to ArticleBinder for slot i+1. The cast throws ClassCastException
 * for any FeedItem that is not an ArticleGroupFeedItem; unbind does nothing.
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

class ThreeArticleViewHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {
    companion object {}

    override fun unbind() {}

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        articleAction: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        model as ArticleGroupFeedItem

        // A slot missing from the layout is skipped without reading its article. A present slot
        // needs an article at its index, so two articles with article3 present fail on index 2.
        itemView.findViewById<ViewGroup>(R.id.article1)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[0].article,
                model.articles[0].config
            )
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[1].article,
                model.articles[1].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[2].article,
                model.articles[2].config
            )
        }
    }
}
