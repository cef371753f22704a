/*
 * Builds a BlockQueue for mid-sized screens from thirteen primary rule sources and one secondary
 * fallback. A shared selector adds an instance to a layout list only when the given viewport width
 * reaches a scaled threshold.
 */
package app.layout

import android.content.Context
import android.graphics.Point
import app.feed.rules.FirstImageRule
import app.feed.rules.FiveItemsLongTextRule
import app.feed.rules.FourItemsTwoImagesRule
import app.feed.rules.OneItemRule
import app.feed.rules.SixItemsImagesRule
import app.feed.rules.ThreeItemsFirstImageLongTextRule
import app.feed.rules.ThreeItemsImagesRule
import app.feed.rules.ThreeItemsLongTextRule
import app.feed.rules.ThreeItemsRule
import app.feed.rules.ThreeItemsTwoImagesLongTextRule
import app.feed.rules.TwoItemsFirstImageAltRule
import app.feed.rules.TwoItemsFirstImageRule
import app.feed.rules.TwoItemsRule
import app.feed.rules.TwoItemsSecondImageLongTextRule
import display.DisplayUtils

class MediumLayout(context: Context) : BlockQueue() {

    init {
        // Order matters here: tryBuild checks sources front to back and moves each one that
        // matched to the end, so this list sets only the starting priority.
        addPrimary(FirstImageRule(),
                TwoItemsFirstImageRule(),
                TwoItemsFirstImageAltRule(),
                TwoItemsRule(),
                TwoItemsSecondImageLongTextRule(),
                ThreeItemsImagesRule(),
                ThreeItemsRule(),
                ThreeItemsLongTextRule(),
                ThreeItemsFirstImageLongTextRule(),
                ThreeItemsTwoImagesLongTextRule(),
                FourItemsTwoImagesRule(),
                FiveItemsLongTextRule(),
                SixItemsImagesRule())
        addSecondary(OneItemRule())
    }

    class MediumLayoutSelector {
        fun addIfWide(queue: MutableList<BlockQueue>, context: Context, viewPort: Point) {
            val scale = DisplayUtils.scale
            // The 800 threshold is multiplied by DisplayUtils.scale and truncated, so with scale
            // 2.0 widths of 1600 px or more qualify. A width of exactly 1600 also passes
            // NarrowLayout's inclusive upper bound, so both layouts get added.
            if (viewPort.x >= (800 * scale).toInt()) {
                queue.add(MediumLayout(context))
            }
        }
    }

    companion object {
        val selector = MediumLayoutSelector()
    }
}
