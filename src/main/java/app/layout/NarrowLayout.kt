/*
 * Builds a BlockQueue for narrow screens from ten primary rule sources and a single-item secondary
 * fallback. A shared selector adds it to a layout list when the viewport width lies within a
 * scaled range.
 */
package app.layout

import android.content.Context
import android.graphics.Point
import app.comments.layout.ComplexQuadSkipFourthRule
import app.comments.layout.ComplexQuadSkipThirdRule
import app.comments.layout.FirstTwoWithBodyRule
import app.comments.layout.FirstWithBodyRule
import app.comments.layout.HighRatedFirstRule
import app.comments.layout.LongTextRule
import app.comments.layout.RatedFirstItemRule
import app.comments.layout.SecondWithBodyRule
import app.comments.layout.SingleItemRule
import app.comments.layout.TwoItemsRule
import app.comments.layout.WeightedLengthRule
import display.DisplayUtils

class NarrowLayout(context: Context) : BlockQueue() {

    init {
        addPrimary(ComplexQuadSkipThirdRule(),
                ComplexQuadSkipFourthRule(),
                HighRatedFirstRule(),
                RatedFirstItemRule(),
                LongTextRule(),
                FirstWithBodyRule(),
                WeightedLengthRule(),
                TwoItemsRule(),
                SecondWithBodyRule(),
                FirstTwoWithBodyRule())
        // This fallback is used only when the caller allows secondary blocks and no primary source
        // matches the remaining items.
        addSecondary(SingleItemRule())
    }

    class NarrowLayoutSelector {
        fun addIfWide(queue: MutableList<BlockQueue>, context: Context, viewPort: Point) {
            val scale = DisplayUtils.scale
            // Both bounds are inclusive and the lower one is always 0, so any non-negative width
            // up to 800 times scale qualifies. With scale 1.5 that is 0 to 1200 px.
            if ((0 * scale).toInt() <= viewPort.x && viewPort.x <= (800 * scale).toInt()) {
                queue.add(NarrowLayout(context))
            }
        }
    }

    companion object {
        val selector = NarrowLayoutSelector()
    }
}
