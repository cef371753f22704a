/*
 * Binds a feed group of five articles into the slots article1 to article5 of the item view. bind
 * casts the FeedItem to ArticleGroupFeedItem and gives articles[i] and its config to ArticleBinder
 * for slot i+1. Only the first slot also passes 9. unbind does nothing.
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

class FiveArticleViewHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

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
        // Any FeedItem other than ArticleGroupFeedItem throws ClassCastException here.
        model as ArticleGroupFeedItem

        // Each slot is optional: findViewById returns null for an id the layout lacks, and the
        // safe call then skips the block, so that article is neither read nor bound. A slot that
        // exists while the group has too few articles throws an index out-of-bounds exception; for
        // example, four articles with article5 present fail on index 4.
        itemView.findViewById<ViewGroup>(R.id.article1)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[0].article,
                9,
                model.articles[0].config
            )
        }

        // Unlike the first slot, the remaining slots use the four-argument form of bindArticle
        // with no extra number.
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

        itemView.findViewById<ViewGroup>(R.id.article5)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[4].article,
                model.articles[4].config
            )
        }
    }
}
