package app.ui

import android.view.ViewTreeObserver

/** Runs the action whenever the view tree scrolls. */
class ScrollChangedListener(private val action: () -> Unit) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        action()
    }
}
