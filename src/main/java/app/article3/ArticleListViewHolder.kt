/*
 * Binds one grouped feed item into a row with two fixed article slots, article1 and article2. Slot
 * i shows the group's i-th article. Slots with no matching article are hidden but keep their
 * layout space. Articles beyond the second are not shown.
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

class ArticleListViewHolder constructor(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {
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

        val articleIds = listOf(R.id.article1, R.id.article2)
        for (i in articleIds.indices) {
            // A slot missing from the inflated layout is skipped entirely, so no binding and no
            // visibility change happens for it.
            val articleView = itemView.findViewById<ViewGroup>(articleIds[i])
            if (articleView != null) {
                // Example: a group with one article gives true for i = 0 and false for i = 1. The
                // first slot is bound and visible, and the second is left unbound and INVISIBLE.
                val hasArticle = groupModel.articles.size > i
                if (hasArticle) {
                    ArticleBinder.bindArticle(listener, articleView,
                            groupModel.articles[i].article,
                            5,
                            groupModel.articles[i].config)
                }
                // Slots without an article keep their space but are hidden
                articleView.visibility = if (hasArticle) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    companion object
}
