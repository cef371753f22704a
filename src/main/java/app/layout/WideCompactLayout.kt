/*
 * Builds a BlockQueue for wide screens from fourteen primary rule sources, several of which take
 * the Context, plus a NonEmptyRule fallback. A shared selector adds it to a layout list when the
 * viewport is wide enough.
 */
package app.layout

import android.content.Context
import android.graphics.Point
import app.content.rules.ContentLeadPairRule
import app.content.rules.EightImageBlockRule
import app.content.rules.EmptyThenTextRule
import app.content.rules.FiveImageBlockRule
import app.content.rules.FourImageBlockRule
import app.content.rules.FourItemBlockRule
import app.content.rules.LongTextPairRule
import app.content.rules.MediumTextPairRule
import app.content.rules.MinItemsRule
import app.content.rules.NonEmptyRule
import app.content.rules.ShortLeadRule
import app.content.rules.SingleImageRule
import app.content.rules.SingleLongTextRule
import app.content.rules.SixEmptyImageRule
import app.content.rules.WeightedTextRule
import display.DisplayUtils

class WideCompactLayout(context: Context) : BlockQueue() {
    init {
        // These are the same sources in the same order as WideLayout, except that ShortTextRule is
        // absent. tryBuild tries them front to back and rotates each match to the end.
        addPrimary(ShortLeadRule(context),
                FourImageBlockRule(),
                FourItemBlockRule(),
                EightImageBlockRule(),
                FiveImageBlockRule(),
                LongTextPairRule(),
                MediumTextPairRule(),
                SixEmptyImageRule(),
                SingleLongTextRule(context),
                SingleImageRule(context),
                MinItemsRule(context),
                EmptyThenTextRule(context),
                ContentLeadPairRule(context),
                WeightedTextRule(context))
        addSecondary(NonEmptyRule())
    }

    class WideCompactLayoutSelector {
        fun addIfWide(queue: MutableList<BlockQueue>, context: Context, viewPort: Point) {
            val scale = DisplayUtils.scale
            // The threshold is 1080 times DisplayUtils.scale, truncated to an int. With scale 3.0
            // a width of 3240 px or more qualifies, and such a width also passes MediumLayout's
            // 800-based check.
            if (viewPort.x >= (1080 * scale).toInt()) {
                queue.add(WideCompactLayout(context))
            }
        }
    }

    companion object {
        val selector = WideCompactLayoutSelector()
    }
}
