/*
 * Binds a grouped feed item's first two articles into the article1 and article2 slots. This uses
 * the bindArticle overload without the numeric argument that the list holder passes. Visibility is
 * never changed here, and no slot is hidden.
 */
package app.article3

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

class ArticlePreviewViewHolder constructor(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind() {
    }

    override fun bind(service: Service,
                             model: FeedItem,
                             listener: ArticleListener,
                             actionListener: ArticleAction?,
                             layoutManager: ViewportSizer,
                             mode: ArticleViewMode) {
        // The cast throws ClassCastException if a feed item of another type reaches this holder.
        val groupModel = model as ArticleGroupFeedItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1 != null) {
            // Index 0 is read without a size check. The group must hold at least one article
            // whenever the layout has an article1 slot.
            ArticleBinder.bindArticle(listener, article1,
                    groupModel.articles[0].article,
                    groupModel.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            // Likewise the group must hold at least two articles whenever the layout has an
            // article2 slot, because index 1 is read directly.
            ArticleBinder.bindArticle(listener, article2,
                    groupModel.articles[1].article,
                    groupModel.articles[1].config)
        }
    }

    companion object
}
