/*
 * Binds six article slots from one ArticleGroupFeedItem. For each id from article1 to article6
 * present in itemView, the article and config at the slot's index go to ArticleBinder.bindArticle
 * together with the listener. The first two slots use the overload taking the extra integer 9, and
 * the other four omit it. Slots are bound in index order, and each is skipped alone when its
 * container is absent.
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

class SixArticleHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        layoutManager: ViewportSizer,
        viewMode: ArticleViewMode,
    ) {
        // The cast throws ClassCastException if the item is not an ArticleGroupFeedItem.
        val model = item as ArticleGroupFeedItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)

        if (article1 != null) {
            // Slots one and two share the value 9. A group of six articles maps index 0 to
            // article1 through index 5 to article6.
            ArticleBinder.bindArticle(listener, article1, model.articles[0].article, 9, model.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        if (article2 != null) {
            ArticleBinder.bindArticle(listener, article2, model.articles[1].article, 9, model.articles[1].config)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        if (article3 != null) {
            // From slot three on, the extra integer is dropped and each slot keeps its own config.
            ArticleBinder.bindArticle(listener, article3, model.articles[2].article, model.articles[2].config)
        }

        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)

        if (article4 != null) {
            ArticleBinder.bindArticle(listener, article4, model.articles[3].article, model.articles[3].config)
        }

        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)

        if (article5 != null) {
            ArticleBinder.bindArticle(listener, article5, model.articles[4].article, model.articles[4].config)
        }

        val article6 = itemView.findViewById<ViewGroup>(R.id.article6)

        if (article6 != null) {
            ArticleBinder.bindArticle(listener, article6, model.articles[5].article, model.articles[5].config)
        }
    }

    override fun unbind() {}

    companion object
}
