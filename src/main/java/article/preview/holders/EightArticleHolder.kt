/*
 * Fills a feed row of up to eight article slots from one grouped feed item. bind casts the item to
 * ArticleGroupFeedItem. It then walks the slot ids article1 through article8 in order, looks each
 * container up in itemView, and when it is present passes the listener, the container, and the
 * article and config at the matching index to ArticleBinder.bindArticle. Every slot uses the
 * binder overload without an extra integer.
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

class EightArticleHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    /**
     * Of the parameters, only item and listener reach the slots, and the same listener is handed
     * to every slot unchanged.
     */
    override fun bind(
        service: Service,
        item: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        layoutManager: ViewportSizer,
        viewMode: ArticleViewMode,
    ) {
        // The cast throws ClassCastException for any other FeedItem subtype, so this holder must
        // only be given grouped items.
        val model = item as ArticleGroupFeedItem

        // findViewById returns null when the inflated layout has no view with this id, and the
        // slot is then skipped.
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)

        // The articles index is read only inside the check, so a layout without article1 never
        // touches articles[0]. A present slot needs that index to exist, or indexing past the end
        // throws.
        if (article1 != null) {
            ArticleBinder.bindArticle(listener, article1, model.articles[0].article, model.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)

        if (article2 != null) {
            ArticleBinder.bindArticle(listener, article2, model.articles[1].article, model.articles[1].config)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)

        if (article3 != null) {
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

        val article7 = itemView.findViewById<ViewGroup>(R.id.article7)

        if (article7 != null) {
            ArticleBinder.bindArticle(listener, article7, model.articles[6].article, model.articles[6].config)
        }

        val article8 = itemView.findViewById<ViewGroup>(R.id.article8)

        // Slot eight needs at least eight articles. For example, a group of seven with article8 in
        // the layout fails here on index 7.
        if (article8 != null) {
            ArticleBinder.bindArticle(listener, article8, model.articles[7].article, model.articles[7].config)
        }
    }

    /**
     * The holder keeps no fields of its own, so there is nothing to release between binds.
     */
    override fun unbind() {}

    companion object
}
