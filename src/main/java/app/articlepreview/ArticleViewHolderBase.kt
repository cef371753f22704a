package app.articlepreview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.article5.Article
import app.article5.ArticleImage
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * A feed row that shows one article card: its title, a summary under it and the best image for
 * the viewport. Subclasses fit the lines and sizes to their layout.
 */
abstract class ArticleViewHolderBase(itemView: View) : ParallaxViewHolder<ArticleFeedItem>(itemView) {

    /** The bounds a layout change reports, to tell a real change from a repeated one. */
    data class LayoutBounds(
        val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0,
        val oldLeft: Int = 0, val oldTop: Int = 0, val oldRight: Int = 0, val oldBottom: Int = 0
    )

    @JvmField
    val titleView: TextView = itemView.findViewById(R.id.title) ?: TextView(itemView.context)
    @JvmField
    var summaryView: TextView? = itemView.findViewById(R.id.description)
    @JvmField
    var imageView: ImageView? = itemView.findViewById(R.id.image)
    /** The text part of the card, beside or under the image. */
    @JvmField
    var container: ViewGroup? = itemView.findViewById(R.id.container)
    @JvmField
    var footerView: View? = itemView.findViewById(R.id.footer)
    @JvmField
    var highlightView: View? = itemView.findViewById(R.id.highlight)
    /** The row under the text (source and date) that the text's height is measured with. */
    @JvmField
    var anchorView: View? = itemView.findViewById(R.id.anchor)

    /** The card bound now; null once recycled. */
    var item: ArticleFeedItem? = null

    /** Applied at the end of each bind, for example to hide the row in an app mode. */
    var visibilityFilter: ((ArticleViewHolderBase) -> Unit)? = null

    val view: View?
        get() = itemView

    open val isPreview: Boolean
        get() = false

    open val isSelectable: Boolean
        get() = true

    open val isDraggable: Boolean
        get() = true

    open fun isCollapsible(): Boolean = true

    open fun showsTags(): Boolean = true

    open fun showsAuthor(): Boolean = true

    open fun isSwipeEnabled(): Boolean = true

    open fun isExpandable(): Boolean = false

    /** A holder whose card must show no image answers true. */
    open fun hasNoBestImage(): Boolean = false

    override fun bind() {
    }

    override fun bind(
        service: Service,
        model: ArticleFeedItem,
        listener: ArticleListener,
        articleAction: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        viewMode: ArticleViewMode
    ) {
        bind(model, listener, articleAction, articlePreviewLayoutManager, viewMode)
    }

    open fun bind(
        feedItem: ArticleFeedItem,
        listener: ArticleListener,
        actions: ArticleAction?,
        binder: ViewportSizer,
        viewMode: ArticleViewMode
    ) {
        item = feedItem
        val article = feedItem.article
        titleView.text = article.getTitle(true)?.text ?: ""
        bindSummary(summaryView, article)

        val config = feedItem.config
        val image = if (hasNoBestImage() || config?.showImage == false) null else binder.pickBestItem(article)
        imageView?.visibility = if (image == null) View.GONE else View.VISIBLE
        if (image != null) {
            measure(actions, binder, image)
        }
        itemView.setOnClickListener(ArticleOpenClickListener(listener, article))
        visibilityFilter?.invoke(this)
    }

    /** Sizes the image view for the chosen image. */
    open fun measure(actions: ArticleAction?, binder: ViewportSizer, image: ArticleImage) {
        imageView?.let { view ->
            createLayoutParams(0, image)?.let { view.layoutParams = it }
        }
    }

    open fun createLayoutParams(index: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }

    /** Shows the article's summary, or its body when it has none, hiding an empty view. */
    open fun bindSummary(view: TextView?, article: Article) {
        if (view == null) return
        val text = article.summary?.text ?: article.getBodyText()
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    open fun onRecycle() {
        item = null
        imageView?.setImageDrawable(null)
    }
}
