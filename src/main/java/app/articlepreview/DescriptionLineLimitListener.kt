/*
 * Responds when the summary view's bounds change by giving it whatever lines the title leaves of
 * the five, rebinding its text and posting a redraw task.
 */
package app.articlepreview

import android.view.View
import app.articlepreview.ArticleViewHolderBase.LayoutBounds
import app.feed2.ArticleFeedItem

import kotlin.jvm.internal.Ref

class DescriptionLineLimitListener(
    private val descriptionLayoutState: Ref.ObjectRef<LayoutBounds?>,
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
        val newLayoutState = LayoutBounds(
            left,
            top,
            right,
            bottom,
            oldLeft,
            oldTop,
            oldRight,
            oldBottom,
        )
        // The stored-bounds check stops the rebind below from repeating work when the layout it
        // triggers reports the same bounds.
        if (newLayoutState != descriptionLayoutState.element) {
            descriptionLayoutState.element = newLayoutState

            // A three-line title leaves 5 - 3 = 2 lines, and a title of six or more lines clamps
            // the result to 0.
            val adjustedMaxLines = Math.max(0, 5 - holder.titleView.lineCount)
            holder.summaryView!!.maxLines = adjustedMaxLines

            holder.bindSummary(holder.summaryView!!, articleCardView.article)

            // Posting with a 1 ms delay runs the task after the current layout pass instead of
            // inside it.
            holder.titleView.postDelayed(
                InvalidateRunnable(holder.titleView, holder.summaryView, holder.imageView, holder.container), 1
            )
        }
    }
}
