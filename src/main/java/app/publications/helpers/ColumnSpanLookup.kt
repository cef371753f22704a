/*
 * Tells a grid how many columns each item takes: some view types stretch across the whole row, and
 * every other item fills one cell.
 */
package app.publications.helpers

import androidx.recyclerview.widget.GridLayoutManager
import app.hub.PublicationsAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class ColumnSpanLookup(val resultsView: SearchResultsPublicationsView,
                       val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * With spanCount 3, view type 25 gives 3, and type 16 gives 3 only if the adapter is a
     * PublicationsAdapter. A missing adapter or any other type gives 1.
     */
    override fun getSpanSize(position: Int): Int {
        val adapter = resultsView.itemsRecycler.adapter
        val itemType = adapter?.getItemViewType(position)
        val asNoResults = itemType != null && itemType == 25
        val asBook = adapter is PublicationsAdapter && itemType != null && itemType == 16
        return if (asNoResults || asBook) {
            spanCount
        } else {
            1
        }
    }
}
