/*
 * Adapts a list of ChannelItem values to RecyclerView rows of two kinds: newspaper cells and
 * header cells. getItemViewType passes each item's own viewType to onCreateViewHolder, which
 * inflates the newspaper layout for 1, the header layout for 2 and a bare View for anything else.
 * onBindViewHolder then fills the title according to the item's subclass. List updates are diffed
 * with DIFF_CALLBACK, and a click on a newspaper row goes to a DialogClickListener2 built from
 * this adapter and the item.
 */
package app.channels

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.account.DialogClickListener2
import app.channels2.ChannelItem
import app.extensions2.DalraVanUtils
import app.reader.NullSafeListAdapter
import com.comscore.R.id as ComscoreViewIds
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue

class ChannelAdapter : NullSafeListAdapter<ChannelItem<*>,ChannelAdapter.BaseViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChannelItem<*>>() {
            override fun areContentsTheSame(oldItem: ChannelItem<*>, newItem: ChannelItem<*>): Boolean {
                // Content equality is whatever ChannelItem's equals defines; if it reports a
                // change, the row is rebound in place.
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ChannelItem<*>, newItem: ChannelItem<*>): Boolean {
                // Identity needs both viewType and key to match. An item that keeps its key but
                // changes its viewType counts as a removal plus an insertion, not an in-place
                // update.
                return oldItem.viewType == newItem.viewType && oldItem.key == newItem.key
            }
        }
    }

    var onItemClickListener : OnItemClickListener? = null

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        if (item is ChannelItem.NewspaperItem) {
            // The cast holds only when the holder was created for this item's viewType. A
            // NewspaperItem whose viewType is 2 would get a HeaderViewHolder, and any value other
            // than 1 or 2 would get a BaseViewHolder; either way this throws ClassCastException.
            holder as NewspaperViewHolder
            holder.titleView.text = item.value.title
            holder.itemView.setOnClickListener(DialogClickListener2(this, item, 1))
        } else if (item is ChannelItem.TextItem) {
            holder as HeaderViewHolder
            holder.titleView.text = item.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = DalraVanUtils.layoutInflater(parent)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.oem_channels_newspaper_cell, parent, false)
                NewspaperViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.oem_channels_header_cell, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                // Unknown view types get an empty View with no layout. Such a row is left blank
                // only if its item is neither a NewspaperItem nor a TextItem.
                BaseViewHolder(View(parent.context))
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(issue: Issue)
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class NewspaperViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Both holder types look up the same TextView id. A layout without it makes findViewById
         * return null, and assigning that to the non-null property throws when the holder is
         * created.
         */
        val titleView: TextView = itemView.findViewById(ComscoreViewIds.text)
    }

    class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ComscoreViewIds.text)
    }
}
