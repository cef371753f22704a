/*
 * A two-int callback that ignores its first argument. It keeps the list's start, top and end
 * padding and sets the bottom padding to the second argument times density.
 */
package app.mylibrary

import androidx.recyclerview.widget.RecyclerView
import display.DisplayUtils

class RecyclerPaddingCallback(private val recyclerView: RecyclerView) : (Int, Int) -> Unit {
    public override fun invoke(t: Int, u: Int) {
        // For example, u = 56 at density 2.0 gives 112 pixels of bottom padding.
        recyclerView.setPaddingRelative(recyclerView.paddingStart, recyclerView.paddingTop, recyclerView.paddingEnd, (u * DisplayUtils.density).toInt())
    }
}
