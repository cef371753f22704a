/*
 * Turns each app bar offset into a 0–1 progress value that drives the icon, the follow button and
 * the title holder.
 */
package app.ralraro

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.gazette.android.R
import kotlin.math.abs

class ToolbarOffsetListener(private val fragment: DataProviderFragment,
                            private val maxTranslation: Int) : AppBarLayout.OnOffsetChangedListener {
    // Fades the icon and shrinks/shifts the title holder as the app bar collapses
    override fun onOffsetChanged(appBar: AppBarLayout, offset: Int) {
        // The offset runs from 0 when expanded to minus totalScrollRange when collapsed, so alpha
        // goes from 1 down to 0.
        val alpha = 1 - abs(offset.toFloat() / fragment.appBarLayout.totalScrollRange)
        // Scale runs from 1.0 when expanded to 0.6 when collapsed.
        val scale = 0.39999998f * alpha + 0.6f

        // Equals maxTranslation × (1 − alpha); with 80 and alpha 0.5 this gives 40, which is
        // applied negated below to move the holder left.
        val translationX = -maxTranslation * alpha + maxTranslation

        appBar.findViewById<View>(R.id.iv_icon).apply {
            this.alpha = alpha
            scaleX = alpha
            scaleY = alpha
        }

        fragment.bFollowButton.alpha = alpha

        fragment.run {
            llHolder.translationX = -translationX
            llHolder.scaleX = scale
            llHolder.scaleY = scale
        }
    }
}
