/*
 * Slides the logo view sideways as the app bar collapses, in proportion to the scrolled fraction,
 * but only while the toolbar logo is visible.
 */
package app.order

import android.view.View
import com.evsanor.pressreader.android.databinding.OrderBinding
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarParallaxListener(private val binding: OrderBinding, private val imageOffset: Float) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val scrollRange: Float = appBarLayout.totalScrollRange.toFloat()
        // A zero range would make the fraction a division by zero, so nothing moves.
        if (scrollRange == 0.0f) {
            return
        }
        val toolbarLogo = binding.toolbarLogo
        if (toolbarLogo.visibility == View.VISIBLE) {
            // With imageOffset 100 and a range of 200, an offset of -50 gives a translationX of
            // 25.
            binding.logoView.translationX = imageOffset * abs(verticalOffset / scrollRange)
        }
    }
}
