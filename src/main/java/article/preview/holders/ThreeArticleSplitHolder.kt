/*
 * Binds three article slots from one ArticleGroupFeedItem. Each container from article1 to
 * article3 that exists gets the article and config at its index via ArticleBinder.bindArticle. The
 * first slot uses the overload without an extra integer, and the second and third both pass 5.
 */
package article.preview.holders

import app.actions.ArticleAction
import android.view.View
import android.view.ViewGroup
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.article4.ArticleViewMode
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed2.ArticleGroupFeedItem
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer

class ThreeArticleSplitHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        layoutManager: ViewportSizer,
        viewMode: ArticleViewMode,
    ) {
        // The cast throws ClassCastException for items that are not grouped.
        val model = item as ArticleGroupFeedItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)

        if (article1 != null) {
            ArticleBinder.bindArticle(listener, article1, model.articles[0].article, model.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        if (article2 != null) {
            // Slots two and three share the value 5, so editing one without the other makes them
            // bind differently.
            ArticleBinder.bindArticle(listener, article2, model.articles[1].article, 5, model.articles[1].config)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        if (article3 != null) {
            ArticleBinder.bindArticle(listener, article3, model.articles[2].article, 5, model.articles[2].config)
        }
    }

    override fun unbind() {}

    companion object
}
