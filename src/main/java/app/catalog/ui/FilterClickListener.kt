/*
 * Forwards a view click, with its bound filter item, to the adapter's listener if one is set.
 */
package app.catalog.ui

import android.view.View

class FilterClickListener(val adapter: FilterAdapter, val filterItem: FilterItem) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val callback = adapter.listener
        callback?.onFilterSelected(filterItem, view)
    }
}
