/*
 * Slides the details fragment's masthead sideways as its app bar collapses, moving it by the share
 * of the scroll range used times the owner's toolbarOffset.
 */
package app.publications3

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarOffsetListener(private val owner: PublicationDetailsFragment) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(
        layout: AppBarLayout,
        verticalOffset: Int
    ) {
        val total = layout.totalScrollRange
        // A zero scroll range would make the ratio infinite or NaN, so the masthead is left where
        // it is.
        if (total != 0) {
            // Example: an offset of -60 with a range of 120 gives 0.5, placing the masthead at
            // half of toolbarOffset.
            val offsetRatio = abs(verticalOffset.toFloat() / total)
            owner.masthead?.let { view ->
                view.translationX = offsetRatio * owner.toolbarOffset
            }
        }
    }
}
