/*
 * Binds a feed group of four articles into slots article1 to article4 of the item view, passing
 * articles[i] with its config to ArticleBinder for slot i+1. The FeedItem must be an
 * ArticleGroupFeedItem or the cast throws ClassCastException; unbind does nothing.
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

class FourArticleViewHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {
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

        // The safe call skips a slot id the layout lacks without touching that article. For each
        // slot that does exist, the group needs an article at its index: three articles with
        // article4 present fail on index 3 with an index out-of-bounds exception.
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
        itemView.findViewById<ViewGroup>(R.id.article4)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[3].article,
                model.articles[3].config
            )
        }
    }
}
