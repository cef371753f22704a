package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing pixels between neighbouring items of a list, across it for a horizontal list and
 * down it for a vertical one; the first item gets none.
 */
class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        val manager = parent.layoutManager
        if (manager is LinearLayoutManager && manager.orientation == RecyclerView.VERTICAL) {
            outRect.top = spacing
        } else if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            outRect.right = spacing
        } else {
            outRect.left = spacing
        }
    }
}
