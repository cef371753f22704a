package app.layout

import androidx.recyclerview.widget.GridLayoutManager
import app.collections.ui.RalraRoAdapter
import app.feed2.ArticleFeedItem

/**
 * Spans for a feed list laid out in a grid of the given number of columns. In a multi-column grid
 * an article card takes one column and every other row (headers, ads, lists) the whole width; in a
 * single column every row takes the whole width.
 */
object GridSpanLookupFactory {
    @JvmStatic
    fun create(multiColumn: Boolean, adapter: RalraRoAdapter, columns: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions outside the adapter, which can be asked for while the data changes,
                // take the whole width.
                if (!multiColumn || position < 0 || position >= adapter.itemCount) {
                    return columns
                }
                return if (adapter.getBlock(position).item is ArticleFeedItem) 1 else columns
            }
        }
    }
}
