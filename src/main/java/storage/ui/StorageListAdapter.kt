/*
 * Shows a list of MenuItem2 entries as the rows of an AdapterView, one row per item. getView
 * reuses a recycled row or inflates storage_list_item. It then sets the row's enabled state, a
 * checked title and the subtitle text from the item at that position.
 */
package storage.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import app.menu.MenuItem2
import com.comscore.R.id as ComscoreViewIds
import com.evsanor.gazette.android.R

class StorageListAdapter(val context: Context) :
    BaseAdapter() {

    /**
     * Assigning a new list does not call notifyDataSetChanged by itself.
     */
    var items: List<MenuItem2> = emptyList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.storage_list_item, parent, false)

        val item = getItem(position)
        view.isEnabled = item.enabled

        // The title view is found through an id from the Comscore R class, so the inflated layout
        // must contain a CheckedTextView with that id.
        view.findViewById<CheckedTextView>(ComscoreViewIds.title).apply {
            isChecked = item.activated
            text = item.title
        }

        view.findViewById<TextView>(R.id.count).apply {
            text = item.subtitle
        }
        return view
    }

    override fun getItem(position: Int): MenuItem2 = items[position]

    /**
     * Ids are the same as positions, so they change whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = items.size
}
