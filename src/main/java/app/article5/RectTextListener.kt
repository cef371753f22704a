/*
 * Parses each rectangle element's text and adds it to the shared list, skipping text that parse
 * rejects.
 */
package app.article5

import android.sax.EndTextElementListener

class RectTextListener(private val rects: MutableList<IntRect>): EndTextElementListener {
    override fun end(text: String) {
        val r = IntRect.parse(text)
        if (r != null) rects += r
    }
}
