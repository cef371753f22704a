/*
 * Renders the action rows of the accounts list. It claims items of type AccountItemActionPm,
 * inflates the shared accounts row layout, shows only the title, and sends taps through
 * NavClickListener to the listener's onPlusClicked. The listener field is read when a row is
 * tapped, not when it is bound, so it can be set later; while it is null, taps do nothing.
 */
package app.accounts.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapterdelegate.AdapterDelegate
import listadapter.BaseViewHolder
import app.equality.ItemKey as AccountItemActionPm
import app.equality.EqualityItem
import app.extensions2.DalraVanUtils
import com.evsanor.gazette.android.R
import views.HubContext

class AccountActionDelegate : AdapterDelegate<List<EqualityItem>> {

    var listener: AccountsAdapter.AccountListener? = null

    override fun matchesItem(items: List<EqualityItem>, position: Int): Boolean {
        return items[position] is AccountItemActionPm
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            ActionViewHolder(HubContext.inflate(parent, R.layout.accounts_list_item))

    override fun bindItem(items: List<EqualityItem>, position: Int, holder: BaseViewHolder) {
        val item = items[position] as AccountItemActionPm
        holder as ActionViewHolder

        holder.titleView.setText(item.id)
        // Plus is removed from the layout, but avatar and count only become invisible, so they
        // still take up their space in the row.
        DalraVanUtils.gone(holder.plusView)
        DalraVanUtils.invisible(holder.avatarView)
        DalraVanUtils.invisible(holder.countView)

        // Each bind attaches a new listener, which replaces the one left from the holder's
        // previous row.
        holder.itemView.setOnClickListener(NavClickListener(this))
    }

    inner class ActionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        val titleView: TextView = itemView.findViewById(com.comscore.R.id.title)
        val countView: TextView = itemView.findViewById(R.id.count)
        val plusView: View = itemView.findViewById(R.id.plus)
    }
}
