/*
 * Each row gets a strip of height pixels below it in getItemOffsets, and onDraw fills that strip
 * with paint across the child's width. The line therefore sits in the gap the offset opened, not
 * over the row's content. The last row still gets its 1-pixel gap; only the drawing is skipped.
 */
package decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a one-pixel line of the given colour below every item but the last.
 */
class DividerDecoration(context: Context, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }
    private val height = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // This compares the adapter position, not the child index, because index 0 is only the
            // first visible row. With 10 items, the row at position 9 is skipped wherever it is on
            // screen.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(),
                (child.bottom + height).toFloat(), paint)
        }
    }
}
