package app.articlepreview

import android.view.View

/**
 * Takes the preview holder's line limit listeners off its views when the title leaves the window,
 * so a detached row stops adjusting its lines.
 */
class AttachStateListener(val holder: ArticlePreviewHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.titleView.removeOnLayoutChangeListener(holder.titleListener)
        holder.summaryView?.removeOnLayoutChangeListener(holder.descriptionListener)
    }
}
