/*
 * Shows search suggestions as header rows and named rows, diffed by SuggestionDiffCallback when
 * the list changes. Marker items get the title layout, and named items become tappable rows that
 * report to the optional SuggestionListener through ClickListener. The constructor list is
 * submitted once, at creation.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.SearchItem
import logging.Logger
import app.reader.NullSafeListAdapter
import app.registration.DialogClickListener
import com.evsanor.gazette.android.R

class SearchSuggestionsAdapter(data: List<SearchItem>) :
    NullSafeListAdapter<SearchItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private val items = data
    var listener: SuggestionListener? = null

    init {
        submitList(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == ItemType.Title.ordinal) R.layout.search_suggestion_title else R.layout.search_suggestion_item,
            parent,
            false
        )

        // One holder class serves both layouts. clearButton is nullable because findViewById
        // returns null when a layout lacks that id.
        return SuggestionViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is SearchItem.MarkerSearchItem) ItemType.Title.ordinal else ItemType.Item.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SuggestionViewHolder

        val item = getItem(position)

        // Named items are matched first, so any type that is both named and a header gets the
        // plain row binding.
        if (item is SearchItem.NamedSearchItem) {
            holder.titleView.text = item.name
            holder.itemView.setOnClickListener(ClickListener(this, item, 0))
        } else if (item is SearchItem.SeparatorItem) {
            holder.titleView.text = holder.itemView.context.resources.getString(R.string.history)
            // Visibility is set explicitly in each header branch because a recycled holder keeps
            // its last state.
            holder.clearButton?.apply {
                visibility = View.VISIBLE
            }
            holder.clearButton?.setOnClickListener(DialogClickListener(this, 1))
        } else if (item is SearchItem.EndItem) {
            holder.titleView.text = holder.itemView.context.resources.getString(R.string.search_trending_title)
            holder.clearButton?.apply {
                visibility = View.GONE
            }
        } else if (item is SearchItem.PlaceholderItem) {
            holder.titleView.text = holder.itemView.context.resources.getString(R.string.suggestions)
            holder.clearButton?.apply {
                visibility = View.GONE
            }
        } else {
            // Unknown types are only logged, and the recycled row keeps whatever text it showed
            // before.
            Logger.log("SearchSuggestionsAdapter", "Unknown item " + (item::class))
        }
    }

    enum class ItemType {
        Item,
        Title
    }

    companion object {
        private val DIFF_CALLBACK = SuggestionDiffCallback()
    }

    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(com.comscore.R.id.title)
        val clearButton = itemView.findViewById<View>(R.id.clear_button)

        companion object {
            const val TYPE_DEFAULT = 0
        }
    }

    private class SuggestionDiffCallback: DiffUtil.ItemCallback<SearchItem>() {
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            // Items match when they share a class and, for named items, a name; any two markers of
            // one class count as the same item. Two NamedSearchItems named "news" match, but
            // "news" and "sport" do not.
            return oldItem::class == newItem::class &&
                    (
                        newItem is SearchItem.MarkerSearchItem ||
                        (newItem is SearchItem.NamedSearchItem && oldItem is SearchItem.NamedSearchItem && newItem.name == oldItem.name)
                    )
        }

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            // Relies on SearchItem's equals to decide whether a matched row needs rebinding.
            return oldItem == newItem
        }
    }

    interface SuggestionListener {
        fun onSuggestionSelected(text: String, isHistory: Boolean)
        fun onHistoryClear()
    }
}
