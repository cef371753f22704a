package app.views

import android.view.View
import android.view.ViewGroup

/** Moves a view down by setting its top margin, its other margins kept; without margins nothing changes. */
fun View.applyInset(top: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    layoutParams = params
}
