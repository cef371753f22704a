/*
 * Exposes recyclerView.H as a function that takes an Int and returns a nullable value.
 */
package catalog.ui

import androidx.recyclerview.widget.RecyclerView

class ItemPositionFunction(private val recyclerView: RecyclerView) : (Int) -> Any? {
    override fun invoke(pos: Int) = recyclerView.H(pos)
}
