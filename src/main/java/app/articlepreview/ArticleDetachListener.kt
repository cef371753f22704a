/*
 * Removes the holder's layout listener from its summary view once that view leaves the window.
 */
package app.articlepreview

import android.view.View

class ArticleDetachListener(val holder: PhoneSearchArticleViewHolder) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.summaryView!!.removeOnLayoutChangeListener(holder.layoutListener)
    }
}
