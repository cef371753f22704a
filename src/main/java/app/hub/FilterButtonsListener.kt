/*
 * Forwards a selected filter item and the tapped view to the PublicationsAdapter2 listener, when
 * one is set.
 */
package app.hub

import android.view.View
import app.catalog.ui.FilterItem
import com.evsanor.pressreader.android.publications.view.FilterButtonsView

class FilterButtonsListener(private val listener: PublicationsAdapter2) : FilterButtonsView.FilterListener {
    override fun onFilterSelected(item: FilterItem, itemView: View) {
        listener.listener?.onItemClick(item, itemView)
    }
}
