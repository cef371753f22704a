/*
 * Turns the app bar's scroll offset into an expansion ratio, 1 when expanded and 0 when fully
 * collapsed. It fades and shrinks the icon and follow button, shrinks and slides the fragment's
 * title holder, and records in the fragment when the bar is fully collapsed.
 */
package app.bookmarks

import android.view.View
import android.widget.Button
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.gazette.android.R
import kotlin.math.abs

class AppBarOffsetListener(
    private val appBarLayout: AppBarLayout,
    private val offsetRange: Int,
    private val fragment: HomeFeedSectionFragment,
    private val button: Button
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout, i: Int) {
        val ratio = 1 - abs(i.toFloat() / (appBarLayout.totalScrollRange))
        val alphaRange = 0.6f
        // For example, a ratio of 0.5 gives a scale of 0.6 + 0.5 × 0.4 = 0.8 and moves the holder
        // left by half of offsetRange.
        val alpha = alphaRange + ratio * (1 - alphaRange)
        val delta = offsetRange - (offsetRange * ratio)
        fragment.collapsed = ratio == 0f
        layout.findViewById<View>(R.id.iv_icon).apply {
            this.alpha = ratio
            scaleX = ratio
            scaleY = ratio
        }.also { button.alpha = ratio }
        fragment.holder.translationX = -delta
        fragment.holder.scaleX = alpha
        fragment.holder.scaleY = alpha
    }
}
