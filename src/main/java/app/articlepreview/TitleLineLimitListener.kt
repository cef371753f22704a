/*
 * Responds when the title's bounds change by capping the title at five lines and handing the
 * remaining lines to the summary view. It also makes the summary view visible, restyles and
 * rebinds it, and attaches the description listener to it.
 */
package app.articlepreview

import android.view.View
import app.articlepreview.ArticleViewHolderBase.LayoutBounds
import app.feed2.ArticleFeedItem
import app.reading.widgets.TextScaler

import kotlin.jvm.internal.Ref

class TitleLineLimitListener(
    private val titleLayoutState: Ref.ObjectRef<LayoutBounds?>,
    private val holder: ArticlePreviewHolder,
    private val articleCardView: ArticleFeedItem
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val newLayoutState = LayoutBounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)

        // Bounds equal to the last stored ones skip everything, which keeps repeated passes from
        // rebinding.
        if (newLayoutState != titleLayoutState.element) {
            titleLayoutState.element = newLayoutState

            // Title and description share a budget of five lines.
            val descriptionView = holder.summaryView
            if (descriptionView != null) {
                // lineCount is read after layout, so it counts wrapped lines; a two-line title
                // leaves the description 3.
                val adjustedMaxLines = Math.max(0, 5 - holder.titleView.lineCount)
                descriptionView.maxLines = adjustedMaxLines
                descriptionView.visibility = View.VISIBLE
                TextScaler.INSTANCE.applyBodyStyle(descriptionView)
                holder.bindSummary(descriptionView, articleCardView.article)
                // The description listener is attached only here, so the description starts
                // reacting after the first real title layout.
                descriptionView.addOnLayoutChangeListener(holder.descriptionListener)
            }

            // Example: a title measuring 3 lines gets maxLines 3, and any count above 5 is clamped
            // to 5.
            val adjustedTitleMaxLines = Math.min(5, holder.titleView.lineCount)
            holder.titleView.maxLines = adjustedTitleMaxLines
            holder.titleView.postDelayed(
                InvalidateRunnable(holder.titleView, holder.summaryView, holder.imageView, holder.container), 1
            )
        }
    }
}
