/*
 * Binds an article card whose title and body summary share four lines. The title is measured at
 * the item's position minus a 32-unit offset scaled by display density. The title gets up to four
 * lines and the summary gets what is left, and the summary is hidden when no lines remain. If that
 * width is not positive, the title and summary keep whatever super.bind set.
 */
package app.articlepreview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import display.DisplayUtils
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener
import app.reading.widgets.TextScaler
import app.reading.widgets.ViewportSizer
import kotlin.math.max
import kotlin.math.min

class SummaryArticleViewHolder(itemView: View) : ArticleViewHolderBase(itemView) {
    override fun isCollapsible(): Boolean {
        return false
    }

    override fun onRecycle() {
        super.onRecycle()
        TextScaler.INSTANCE.applySubtitleStyle(titleView)
    }

    override fun bind(
        articleCardView: ArticleFeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        super.bind(articleCardView, listener, action, articlePreviewLayoutManager, mode)

        val article = articleCardView.article
        val titleMaxWidth =
            articleCardView.position - (DEFAULT_OFFSET * DisplayUtils.density).toInt()
        if (titleMaxWidth > 0) {
            val title = article.getTitle(true)
            val titleText = if (title != null) title.text else ""
            val titlePaint = titleView.getPaint()
            val layout = StaticLayout(
                titleText, titlePaint, titleMaxWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, true
            )
            val titleMaxLines = min(4, layout.getLineCount())
            titleView.setMaxLines(titleMaxLines)
            val summaryView = this.summaryView
            if (summaryView != null) {
                // A title of four or more lines leaves zero and hides the summary; e.g. a 3-line
                // title leaves 1.
                val maxLines = max(0, 4 - layout.getLineCount())
                summaryView.setVisibility(if ((maxLines <= 0)) View.GONE else View.VISIBLE)
                summaryView.setMaxLines(maxLines)
                TextScaler.applyDefaultSerif(summaryView)
                // Clears the text when no summary lines remain.
                summaryView.setText(if (maxLines > 0) article.getBodyText() else null)
            }
        }
    }

    companion object {
        private const val DEFAULT_OFFSET = 32

        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val DEFAULT_TYPE = 0
    }
}
