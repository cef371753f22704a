/*
 * Binds a single ArticleFeedItem into an image-style cell: ArticleBinder fills the item view from
 * the article, and a click opens that article through ItemClickListener.
 */
package app.preview

import android.view.View
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service

class ImageViewHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {
    /**
     * Looked up at construction. A layout without image_container makes findViewById return null,
     * and the non-null property then throws.
     */
    private val containerView: View = itemView.findViewById(R.id.image_container)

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
        model as ArticleFeedItem

        ArticleBinder.bindArticle(
            listener,
            itemView,
            model.article
        )

        // A new listener on each bind replaces the old one, so a recycled view opens the article
        // it shows now.
        itemView.setOnClickListener(ItemClickListener(listener, model))
    }
}
