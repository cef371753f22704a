/*
 * Binds four article slots from one ArticleGroupFeedItem, with the slots differing in which binder
 * overload they call. Each container from article1 to article4 that is found receives the article
 * at its own index. The first two slots call bindArticle without an extra integer, and the last
 * two also pass 10.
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

class FourArticleMixedHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        layoutManager: ViewportSizer,
        viewMode: ArticleViewMode,
    ) {
        // Non-group items make this cast throw ClassCastException.
        val model = item as ArticleGroupFeedItem

        // every slot takes its options from the first article
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)

        if (article1 != null) {
            ArticleBinder.bindArticle(listener, article1, model.articles[0].article, model.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        if (article2 != null) {
            // The article index here is 1 but the config index stays 0. Editing one without the
            // other changes which article's data meets which settings.
            ArticleBinder.bindArticle(listener, article2, model.articles[1].article, model.articles[0].config)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        if (article3 != null) {
            // Slots three and four insert the integer 10 before the config, which selects the
            // longer binder overload.
            ArticleBinder.bindArticle(listener, article3, model.articles[2].article, 10, model.articles[0].config)
        }

        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)

        if (article4 != null) {
            // A present article4 still requires at least four articles, even though only the first
            // config is read.
            ArticleBinder.bindArticle(listener, article4, model.articles[3].article, 10, model.articles[0].config)
        }
    }

    override fun unbind() {}

    companion object
}
