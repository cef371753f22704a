/*
 * Runs after the title holder's first layout. It sets the holder's scale pivot to its left-centre
 * and computes how far the holder may shift left, then passes that distance to a new
 * ToolbarOffsetListener.
 */
package app.ralraro

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import app.reader.ViewGeometry

class LlHolderLayoutListener(
        private val fragment: DataProviderFragment,
        private val anchorView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.llHolder.apply {
            pivotX = 0f
            pivotY = height / 2f

            val availableRect = ViewGeometry.getVisibleFrame(this, anchorView.context as Activity)
            val iconRect = ViewGeometry.getVisibleFrame(fragment.ivToolbarIcon, anchorView.context as Activity)

            // The gap from the icon's right edge to the holder's left edge; for example, 200 − 120
            // gives 80.
            val maxTranslation = availableRect.left - iconRect.right
            fragment.appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(fragment, maxTranslation))

            // Removing itself stops later layouts from adding duplicate offset listeners.
            viewTreeObserver.removeOnGlobalLayoutListener(this@LlHolderLayoutListener)
        }
    }
}
