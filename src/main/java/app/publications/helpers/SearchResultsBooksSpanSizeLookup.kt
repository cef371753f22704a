/*
 * Sizes grid items in the book search results. View types 25 and 16 span all spanCount columns,
 * while any other type, or a null type from a missing adapter, takes a single column.
 */
package app.publications.helpers

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

class SearchResultsBooksSpanSizeLookup(
    private val view: SearchResultsBooksView,
    private val spanCount: Int,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val recycler = view.itemsRecycler
        val adapter = recycler.adapter
        val itemViewType = adapter?.getItemViewType(position)
        val isBookSize = itemViewType == 25
        val es = itemViewType == 16
        return if (isBookSize || es) spanCount else 1
    }
}
