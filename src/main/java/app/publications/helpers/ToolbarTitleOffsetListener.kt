/*
 * Scales and shifts the toolbar title as the app bar collapses, unless the toolbar is always
 * collapsed. The collapse fraction drives translation and scale, and a configuration flag can
 * override these with fixed compact values.
 */
package app.publications.helpers

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import app.di2.AppComponent2
import kotlin.math.abs

class ToolbarTitleOffsetListener(val toolbar: PublicationsToolbar) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!toolbar.alwaysCollapsed) {
            var offsetPercentage = 0.0F
            val totalScrollRange = appBarLayout.totalScrollRange
            // A zero scroll range would divide by zero, so the fraction stays 0. Example: range
            // 200 and offset -100 give 0.5.
            if (totalScrollRange != 0) {
                offsetPercentage = abs(verticalOffset.toFloat() / totalScrollRange)
            }

            toolbar.toolbarTitle.run {
                translationX = toolbar.titleOffsetX * offsetPercentage
                if (toolbar.hasVisibleFilters()) {
                    // Fully expanded (0) shifts by -titleOffsetY, and fully collapsed (1) shifts
                    // by 0.
                    translationY = toolbar.titleOffsetY * (offsetPercentage - 1)
                } else {
                    translationY = 0F
                }
                pivotX = 0F
                pivotY = (height / 2).toFloat()
                // Scale runs from 1.0 expanded to 0.6 collapsed; a fraction of 0.5 gives 0.8. The
                // pivot keeps the left edge fixed.
                val inverse = 1 - offsetPercentage
                scaleX = 0.6F + inverse * 0.4F
                scaleY = 0.6F + inverse * 0.4F
            }

            // Forced compact mode overwrites the values just set. The Y shift uses the toolbar's
            // own scroll range: 200 with offset -50 gives -150.
            if (AppComponent2.getInstance().appConfiguration.titleSettings.forceCompact) {
                toolbar.toolbarTitle.run {
                    translationX = toolbar.titleOffsetX
                    translationY = (-(toolbar.totalScrollRange + verticalOffset)).toFloat()
                    pivotX = 0F
                    pivotY = (height / 2).toFloat()
                    scaleX = 0.6F
                    scaleY = 0.6F
                }
            }
        }
    }

}
