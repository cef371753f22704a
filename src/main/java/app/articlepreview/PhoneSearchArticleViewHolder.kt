/*
 * Binds an article as a phone search row whose title and summary together show at most MAX_LINES
 * lines. bind first derives the text width from the feed item's position, then measures the title
 * with a StaticLayout to split the lines between title and summary. It then adds an
 * ArticleLayoutChangeListener on the summary view, which redoes this split on each layout. It also
 * adds an ArticleDetachListener, which removes that listener when the view detaches.
 */
package app.articlepreview

import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.article5.ArticleImage
import app.articlepreview.ArticleViewHolderBase.LayoutBounds
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener
import app.reading.widgets.TextScaler
import app.reading.widgets.ViewportSizer
import com.evsanor.gazette.android.R
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class PhoneSearchArticleViewHolder private constructor(v: View) : ArticleViewHolderBase(v) {
    var textWidth = 0
    /**
     * Kept so that ArticleDetachListener can remove the same instance that was added.
     */
    var layoutListener: ArticleLayoutChangeListener? = null
    /**
     * Always true here; ArticleLayoutChangeListener sizes the container only when this is set.
     */
    val autoHeight: Boolean = true

    override fun onRecycle() {
        super.onRecycle()
        TextScaler.INSTANCE.applySubtitleStyle(titleView)
    }

    override fun createLayoutParams(width: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        // Reuses the container's existing params and ignores the width and the image.
        return if (container != null) container!!.getLayoutParams() else null
    }

    override fun isCollapsible(): Boolean {
        return false
    }

    override fun showsTags(): Boolean {
        return false
    }

    override fun showsAuthor(): Boolean {
        return false
    }

    override fun bind(
        articleCardView: ArticleFeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        if (container != null) {
            // Assumes that the container and its parent both have margin layout params; otherwise
            // the casts throw.
            val parent = container!!.getParent() as ViewGroup

            val containerParams = container!!.getLayoutParams() as ViewGroup.MarginLayoutParams
            val parentParams = parent.getLayoutParams() as ViewGroup.MarginLayoutParams

            // e.g. position 1080, container width 300, left margin 16 and feed margin 24 give 1080
            // - 300 - 16 - 48 = 716.
            textWidth =
                articleCardView.position - containerParams.width - parentParams.leftMargin - 2 * itemView.getResources()
                    .getDimensionPixelOffset(R.dimen.feed_horizontal_margin)

            // Clamped to zero because StaticLayout throws on a negative width.
            if (textWidth < 0) {
                textWidth = 0
            }
        }

        super.bind(articleCardView, listener, action, articlePreviewLayoutManager, mode)

        val article = articleCardView.article
        val title = article.getTitle(true)
        // A missing title is measured as empty text.
        val titleText = title?.text ?: ""
        val layout = StaticLayout(
            titleText, titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
            1.0f, 1.0f, true
        )
        val titleMaxLines = min(MAX_LINES, layout.getLineCount())

        titleView.setMaxLines(titleMaxLines)
        val summaryView = this.summaryView
        if (summaryView != null) {
            // The same split as the layout listener; e.g. a 2-line title leaves 2 summary lines.
            val maxLines = max(0, MAX_LINES - layout.getLineCount())
            summaryView.setMaxLines(maxLines)
            summaryView.setVisibility(View.VISIBLE)
            TextScaler.INSTANCE.applyBodyStyle(summaryView)
            bindSummary(summaryView, article)
            // Fresh bounds for each bind, so the first layout is compared against a default
            // LayoutBounds.
            val lastBounds = Ref.ObjectRef<LayoutBounds?>()
            lastBounds.element = LayoutBounds()
            layoutListener = ArticleLayoutChangeListener(lastBounds, this, articleCardView)
            // Added after the first split, so that later layouts redo it with the real title line
            // count.
            summaryView.addOnLayoutChangeListener(layoutListener)
            summaryView.addOnAttachStateChangeListener(ArticleDetachListener(this))
        }
    }

    companion object {
        const val MAX_LINES = 4

        /**
         * Inflates the search row layout without attaching it to the parent.
         */
        fun create(parent: ViewGroup?): PhoneSearchArticleViewHolder {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.search_phone_article, parent, false)
            return PhoneSearchArticleViewHolder(view)
        }
    }
}
