/*
 * Binds a single ArticleFeedItem: ArticleBinder fills the whole item view from the article, and
 * the item view gets a ModelClickListener built from the listener and model, replacing any
 * listener left from an earlier bind. unbind does nothing.
 */
package app.preview

import android.view.View
import app.account.ModelClickListener
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.pressreader.android.core.Service

class ArticleViewHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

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
        // Any other FeedItem type throws ClassCastException here.
        model as ArticleFeedItem

        ArticleBinder.bindArticle(
            listener,
            itemView,
            model.article
        )

        itemView.setOnClickListener(ModelClickListener(listener, model, 1))
    }
}
