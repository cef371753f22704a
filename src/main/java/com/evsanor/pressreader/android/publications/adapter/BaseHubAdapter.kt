/*
 * Rows live in a ListAdapter that diffs each new list with DIFF. Each row's HubItemView type is
 * also its RecyclerView view type. Subclasses turn that type into a view in createViewForType,
 * which onCreateViewHolder wraps in a bare ViewHolder, and they do all the binding.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItemView

/** A list of hub rows; each row's view type is its HubItemView type and its view comes from createViewForType. */
abstract class BaseHubAdapter : ListAdapter<HubItemView<*>, BaseHubAdapter.ViewHolder>(DIFF) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun getItemAt(position: Int): HubItemView<*>? = getItem(position)

    override fun getItemViewType(position: Int): Int = getItem(position).type

    abstract fun createViewForType(parent: ViewGroup, viewType: Int): View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(createViewForType(parent, viewType))

    companion object {
        // Two rows count as the same item when equalsByIds holds, and are rebound only when equals
        // differs. So a row whose ids match but whose data changed is updated in place rather than
        // removed and inserted.
        private val DIFF = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean = oldItem.equalsByIds(newItem)

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean = oldItem == newItem
        }
    }
}
