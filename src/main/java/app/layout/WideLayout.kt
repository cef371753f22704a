/*
 * Builds a BlockQueue for wide screens from fifteen primary rule sources and a NonEmptyRule
 * fallback. A shared selector adds an instance to a layout list when the viewport width meets a
 * scaled minimum.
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
import app.content.rules.ShortTextRule
import app.content.rules.SingleImageRule
import app.content.rules.SingleLongTextRule
import app.content.rules.SixEmptyImageRule
import app.content.rules.WeightedTextRule
import display.DisplayUtils

class WideLayout(context: Context) : BlockQueue() {
    init {
        // ShortTextRule sits just before WeightedTextRule, so until rotation reorders them it is
        // tried first. This is the only difference from WideCompactLayout's list.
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
                ShortTextRule(),
                WeightedTextRule(context))
        addSecondary(NonEmptyRule())
    }

    class WideLayoutSelector {
        fun addIfWide(queue: MutableList<BlockQueue>, context: Context, viewPort: Point) {
            val scale = DisplayUtils.scale
            // This is an inclusive check against 1080 times scale, truncated to an int. For scale
            // 2.0 the viewport must be at least 2160 px wide.
            if (viewPort.x >= (1080 * scale).toInt()) {
                queue.add(WideLayout(context))
            }
        }
    }

    companion object {
        val selector = WideLayoutSelector()
    }
}
