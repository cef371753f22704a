package app.ui

import android.view.ViewTreeObserver

/** Runs the action before every draw and lets the draw go ahead. */
class PreDrawListener(private val action: () -> Unit) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        action()
        return true
    }
}
