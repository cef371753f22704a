/*
 * Sizes items for a GridLayoutManager in the publication details list. View types 14 and 15 fill
 * the whole row, type 16 fills it only under a PublicationDetailsAdapter, and every other type
 * takes one column.
 */
package app.publications.helpers

import androidx.recyclerview.widget.GridLayoutManager
import app.hub.PublicationDetailsAdapter
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsSpanSizeLookup(
    private val view: PublicationDetailsView,
    private val spanCount: Int,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val recycler = view.itemsRecycler
        val adapter = recycler.adapter
        // With no adapter attached the type is null and matches no case, so the item gets span 1.
        val itemViewType = adapter?.getItemViewType(position)
        val isHeaderOrEmpty = itemViewType == 14 || itemViewType == 15
        val stickyHeaderTypes =
            adapter is PublicationDetailsAdapter && itemViewType == 16
        return if (isHeaderOrEmpty || stickyHeaderTypes) spanCount else 1
    }
}
