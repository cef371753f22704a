/*
 * Binds up to three articles into fixed slots and hides the empty ones. The slot ids are listed in
 * order, and each slot found at index i gets article i when one exists; otherwise it is made
 * invisible.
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
 * Up to three articles; slots without an article are hidden
 */
class ThreeArticlesLoopHolder(
    itemView: View
) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind()
    {
    }

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode)
    {
        val instance = model as ArticleGroupFeedItem

        // List order decides which article each slot gets: index 0 maps to article1.
        val articlesResIds = listOf(
                R.id.article1,
                R.id.article2,
                R.id.article3)

        articlesResIds.indices.forEach { i ->
            itemView.findViewById<ViewGroup>(articlesResIds[i])?.let {
                var isVisible = false

                // With two articles, slots 0 and 1 pass this size check and are bound and shown,
                // while slot 2 fails it and becomes INVISIBLE. INVISIBLE, unlike GONE, keeps its
                // layout space.
                if (instance.articles.size > i) {
                    isVisible = true
                }
                if (isVisible) {
                    ArticleBinder.bindArticle(listener, it, instance.articles[i].article, instance.articles[i].config)
                }
                // Setting VISIBLE explicitly undoes an INVISIBLE left by an earlier bind of the
                // same view.
                if (isVisible) it.visibility = View.VISIBLE
                else it.visibility = View.INVISIBLE
            }
        }
    }

    companion object
}
