/*
 * Tints a toolbar as a RecyclerView scrolls. Each scroll event computes a fraction, interpolates
 * between two color resources with ArgbEvaluatorCompat and sets the result as the toolbar
 * background.
 */
package app.zensavel

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.extensions2.getTopScrollFraction
import com.evsanor.gazette.android.R
import com.google.android.material.animation.ArgbEvaluatorCompat

class ToolbarScrollListener(
    private val toolbar: Toolbar
) : RecyclerView.OnScrollListener() {
    // Blends the toolbar background between its normal and scrolled colors
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The fraction is pinned to 0 at the very top so the normal color shows exactly; otherwise
        // it comes from getTopScrollFraction, using the toolbar height.
        val fraction = if (!recyclerView.canScrollVertically(-1)) {
            0F
        } else {
            recyclerView.getTopScrollFraction(toolbar.height)
        }
        val startColor = ContextCompat.getColor(recyclerView.context, R.color.toolbar_bg)
        val endColor = ContextCompat.getColor(recyclerView.context, R.color.toolbar_bg_scrolled)
        val newColor =
            ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor) as Int
        toolbar.setBackgroundColor(newColor)
    }
}
