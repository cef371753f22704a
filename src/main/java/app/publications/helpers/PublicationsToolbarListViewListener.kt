/*
 * Switches the toolbar to list layout from its popup. It dismisses the popup and stores List as
 * the view mode before the sort and view options are rebuilt, then reports List to the details
 * listener; the index is ignored.
 */
package app.publications.helpers

import app.catalog.ui.LayoutMode
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import app.menu.MenuItem2

class PublicationsToolbarListViewListener(
    private val toolbar: PublicationsListToolbar,
    private val filter: NewspaperFilter,
) : MenuItem2.IndexListener {

    override fun onSelected(index: Int) {
        toolbar.popupMenu?.dismiss()
        toolbar.viewMode = LayoutMode.List
        toolbar.addSortAndViewOptions(filter)
        toolbar.detailsListener?.onViewModeChanged(LayoutMode.List)
    }
}
