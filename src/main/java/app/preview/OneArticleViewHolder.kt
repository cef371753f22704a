/*
 * Binds the first article of an ArticleGroupFeedItem into slot article1 of the item view, passing
 * its config and the extra number 10 to ArticleBinder. Any other FeedItem type throws
 * ClassCastException at the cast; unbind does nothing.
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

class OneArticleViewHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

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

        // If the layout has no article1, nothing is bound and the list is not read. If the slot
        // exists, an empty group throws an index out-of-bounds exception at index 0.
        itemView.findViewById<ViewGroup>(R.id.article1)?.apply {
            ArticleBinder.bindArticle(
                listener,
                this,
                model.articles[0].article,
                10,
                model.articles[0].config
            )
        }
    }
}
