/*
 * On a finger lift, finds the character under the touch. When a URLSpan covers it, the span's URL
 * goes to the listener and the event is consumed. Without a listener, for other actions, or where
 * no link is hit, LinkMovementMethod handles the event as usual.
 */
package links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Movement method that hands a tapped link's URL to [listener] instead of opening it.
 */
open class ClickableLinkSupport : LinkMovementMethod() {

    interface ClickListener {
        fun onLinkClick(tag: String)
    }

    var listener: ClickListener? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Copied to a local so the null check and the call use the same listener.
        val listener = listener
        if (listener != null && event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            // Touch points are moved into layout coordinates: a tap at x 120 with 20 of left
            // padding and no scroll lands at 100.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (span != null) {
                listener.onLinkClick(span.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /** A new movement method for each call, passing taps to [listener]. */
        @JvmStatic
        fun getInstance(listener: ClickListener): ClickableLinkSupport =
            ClickableLinkSupport().also { it.listener = listener }
    }
}
