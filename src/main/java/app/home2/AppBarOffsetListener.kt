/*
 * Scales and shifts the toolbar title as the app bar collapses. The collapse ratio runs from 0
 * when fully expanded to 1 when fully collapsed. It drives the title size between the fragment's
 * maxTitleSize and minTitleSize and, for screens with the no-feed argument, a horizontal shift of
 * up to titleTranslation.
 */
package app.home2

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.gazette.android.R

class AppBarOffsetListener(private val fragment: FeedFragment, private val titleTranslation: Float) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        with(fragment) {
            // A zero scroll range would make the ratio NaN or infinite, so it falls back to 0.
            val ratio: Float = if (appBarLayout.totalScrollRange != 0) {
                Math.abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
            } else {
                0f
            }
            val title = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
            if (title.visibility == View.VISIBLE) {
                // Sizes are in pixels. With the defaults 20 and 12 and a ratio of 0.5, the size is
                // 8 * 0.5 + 12 = 16 px.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (maxTitleSize - minTitleSize) * (1 - ratio) + minTitleSize)
            }
            if (hasNoFeedArgument()) {
                val translation = ratio * titleTranslation
                title.translationX = translation
            }
        }
    }
}
