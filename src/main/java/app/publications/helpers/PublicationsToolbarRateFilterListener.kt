/*
 * Applies a rate sort chosen in the toolbar popup. It closes the popup, sets the shared filter's
 * sort to Rate, rebuilds the toolbar's sort and view options from that filter, then notifies the
 * details listener; the index is ignored.
 */
package app.publications.helpers

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import app.menu.MenuItem2

class PublicationsToolbarRateFilterListener(
    private val toolbar: PublicationsListToolbar,
    private val filter: NewspaperFilter,
) : MenuItem2.IndexListener {

    override fun onSelected(index: Int) {
        toolbar.popupMenu?.dismiss()
        filter.sort = NewspaperFilter.SortOrder.Rate
        toolbar.addSortAndViewOptions(filter)
        toolbar.detailsListener?.onSortChanged(filter)
    }
}
