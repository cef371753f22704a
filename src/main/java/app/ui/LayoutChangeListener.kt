package app.ui

import android.view.View

/**
 * Keeps the fragment's viewFlipped flag in step with the page the flipper lays out, so
 * hideAuthProgress knows whether the form page has been shown.
 */
class LayoutChangeListener(private val fragment: AuthorizationFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (fragment.binding.viewFlipper.displayedChild > 0) {
            fragment.viewFlipped = true
        }
    }
}
