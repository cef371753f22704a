/*
 * Shows or hides a sticky view on each scroll, based on item 2's offset against the toolbar
 * height.
 */
package app.toolbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ToolbarStickyScrollListener(
    val toolbar: Toolbar,
    val stickyView: View
) : RecyclerView.OnScrollListener() {

    // The sticky view is shown once the item at position 2 has scrolled up under the toolbar
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as GridLayoutManager

        val firstItem = layoutManager.findFirstVisibleItemPosition()

        val view = layoutManager.findViewByPosition(2)
        // An item 2 that is not laid out counts as scrolled past; with a 56 px toolbar, its top
        // must be -56 or less.
        val isToolbarActive = if (view != null) view.top <= -toolbar.height else true

        // A first visible position of 0 or 1 hides it regardless.
        val state = if (firstItem < 2) false else isToolbarActive

        stickyView.visibility = if (state) View.VISIBLE else View.INVISIBLE
    }
}
