/*
 * Turns the state gathered for one link element into a Link and appends it to the builder's list.
 */
package app.article5

import android.sax.EndElementListener
import java.util.concurrent.atomic.AtomicReference

class LinkEndListener(private val owner: Link.LinkBuilder,
                      private val currentType: AtomicReference<String?>,
                      private val currentTarget: AtomicReference<String?>,
                      private val currentRects: MutableList<IntRect>) : EndElementListener {
    override fun end() {
        // The !! calls throw if no type or target was set, and the rectangles are copied because
        // the shared list is cleared next.
        owner.links += Link(currentType.get()!!, currentTarget.get()!!, ArrayList(currentRects))
        currentRects.clear()
    }
}
