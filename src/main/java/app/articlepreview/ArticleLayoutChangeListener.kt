/*
 * Reacts to layout changes of a phone search article's summary view. It skips bounds it has
 * already seen, recomputes how many summary lines fit beside the title, and rebinds the summary.
 * When auto height is on, it sizes the container to the title, anchor and summary heights. The
 * last seen bounds live in a Ref that is created per bind, and the redraw is deferred by posting
 * an InvalidateRunnable.
 */
package app.articlepreview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.articlepreview.ArticleViewHolderBase.LayoutBounds
import app.feed2.ArticleFeedItem
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class ArticleLayoutChangeListener(
    val lastBounds: Ref.ObjectRef<LayoutBounds?>,
    val holder: PhoneSearchArticleViewHolder,
    val article: ArticleFeedItem
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val newBounds: LayoutBounds =
            LayoutBounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Bounds identical to the previous call return early, so each distinct layout is handled
        // once.
        if (newBounds == lastBounds.element) {
            return
        }
        lastBounds.element = newBounds

        // Title and summary share MAX_LINES; e.g. a 3-line title leaves 1 summary line, and a
        // 5-line title gives 0 rather than -1.
        val maxLines = max(0, PhoneSearchArticleViewHolder.MAX_LINES - holder.titleView.getLineCount())
        holder.summaryView!!.setMaxLines(maxLines)
        holder.bindSummary(
            holder.summaryView,
            article.article)
        if (holder.autoHeight) {
            val layout = StaticLayout(
                holder.titleView.getText(), holder.titleView.getPaint(), holder.textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
            )

            // The title height is the bottom of the last line the title view would show, measured
            // at the holder's textWidth.
            val visibleLines = min(holder.titleView.getMaxLines(), layout.getLineCount())
            val titleHeight = layout.getLineBottom(visibleLines - 1)
            var availableHeight: Int
            // Without an anchor view, the container height is left unchanged.
            if (holder.anchorView != null) {
                val participation = holder.anchorView!!.getLayoutParams() as ViewGroup.MarginLayoutParams
                // Starts from the title height plus the anchor's height and bottom margin.
                availableHeight = titleHeight + participation.height + participation.bottomMargin

                if (holder.summaryView != null && !holder.summaryView!!.getText().isNullOrEmpty()) {
                    val summaryLayout = StaticLayout(
                        holder.summaryView!!.getText(),
                        holder.summaryView!!.getPaint(),
                        holder.textWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        1.0f,
                        true)
                    val summaryVisibleLines =
                        min(holder.summaryView!!.getMaxLines(), summaryLayout.getLineCount())
                    val summaryHeight =
                        if (summaryVisibleLines > 0) summaryLayout.getLineBottom(summaryVisibleLines - 1) else 0
                    availableHeight += summaryHeight
                }

                val layoutParams = holder.container?.layoutParams
                if (layoutParams != null) {
                    layoutParams.height = availableHeight
                }
            }
        }
        // Posted with a 1 ms delay so that it runs after the current layout pass rather than
        // inside it.
        holder.titleView.postDelayed(
            InvalidateRunnable(holder.titleView, holder.summaryView, holder.anchorView, holder.container), 1)
    }
}
