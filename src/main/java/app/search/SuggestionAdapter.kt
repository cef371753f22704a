/*
 * Typing runs the Filter. performFiltering queries the catalog on the Filter's worker thread.
 * publishResults then swaps in the new list on the main thread and tells the list to redraw.
 * getView binds each Issue to a reused or new row. items is replaced only in publishResults.
 */
package app.search

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import app.di2.AppComponent2
import app.navigation2.ClickHandler
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.search.SearchSourcesViewHolder
import com.evsanor.pressreader.android.search.SearchView

/** The search box's drop-down: catalog titles matching the typed text; a tapped row opens its issue. */
class SuggestionAdapter(@JvmField val searchView: SearchView) : SearchAdapter() {
    private var items: List<Issue> = emptyList()

    override fun getCount() = items.size
    override fun getItem(position: Int) = items[position]
    /**
     * Ids are positions, so the same id names a different issue once a new result replaces the
     * list.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused only if it is a SearchSourcesViewHolder; null or any other view
        // gets a fresh row.
        val row = convertView as? SearchSourcesViewHolder ?: SearchSourcesViewHolder(parent.context, null)
        val issue = items[position]
        row.adapter = this
        row.txtTitle.text = issue.title
        row.txtDescription.text = issue.subtitle
        // A new listener is set on every bind, so a reused row opens the issue now at its
        // position, not the one it showed before.
        row.setOnClickListener(ClickHandler(row, issue, 1))
        return row
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // Null, empty or whitespace-only text gives no rows without querying; otherwise at
            // most 10 catalog titles matching the keyword in All mode.
            values = if (constraint.isNullOrBlank()) emptyList<Issue>() else AppComponent2.instance.settings.queryNewspapers(
                NewspaperFilter(NewspaperFilter.FilterMode.All).apply { filterKeyword = constraint.toString(); maxCount = 10 })
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Values that are not a list fall back to empty, so the drop-down clears instead of
            // failing.
            items = results.values as? List<Issue> ?: emptyList()
            notifyDataSetChanged()
        }
    }
}
