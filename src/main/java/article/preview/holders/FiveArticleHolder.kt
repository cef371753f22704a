/*
 * Binds a five-slot article row from one ArticleGroupFeedItem. Each slot id from article1 to
 * article5 that is found in itemView is paired with the article and config at the same index and
 * passed to ArticleBinder.bindArticle along with the listener. The first three slots use the
 * overload that also takes the integer 10. The last two use the overload without it.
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

class FiveArticleHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        layoutManager: ViewportSizer,
        viewMode: ArticleViewMode,
    ) {
        // Any item that is not an ArticleGroupFeedItem makes this cast throw ClassCastException
        // before any slot is touched.
        val model = item as ArticleGroupFeedItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)

        if (article1 != null) {
            // Slots one to three all pass 10 as the extra integer, so changing it here alters only
            // this slot.
            ArticleBinder.bindArticle(listener, article1, model.articles[0].article, 10, model.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        if (article2 != null) {
            ArticleBinder.bindArticle(listener, article2, model.articles[1].article, 10, model.articles[1].config)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        if (article3 != null) {
            ArticleBinder.bindArticle(listener, article3, model.articles[2].article, 10, model.articles[2].config)
        }

        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)

        if (article4 != null) {
            // From slot four on, the call omits the extra integer. A present article4 needs at
            // least four articles in the group.
            ArticleBinder.bindArticle(listener, article4, model.articles[3].article, model.articles[3].config)
        }

        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)

        if (article5 != null) {
            ArticleBinder.bindArticle(listener, article5, model.articles[4].article, model.articles[4].config)
        }
    }

    override fun unbind() {}

    companion object
}
