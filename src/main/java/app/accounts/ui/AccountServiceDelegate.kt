/*
 * Binds AccountItemPm rows into the shared accounts row layout. The avatar is loaded with Glide
 * when one is available and is a placeholder drawable otherwise. The title falls back to a string
 * resource. Items that have a service also show a secondary text, with its own fallback. Selection
 * and enabled state come from the item, and a tap passes the bound item through ItemClickListener
 * to the listener's onAccountSelected.
 */
package app.accounts.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapterdelegate.AdapterDelegate
import listadapter.BaseViewHolder
import app.equality.AccountItemPm
import app.equality.EqualityItem
import app.extensions2.DalraVanUtils
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import views.HubContext

class AccountServiceDelegate : AdapterDelegate<List<EqualityItem>> {

    var listener: AccountsAdapter.AccountListener? = null

    override fun matchesItem(items: List<EqualityItem>, position: Int): Boolean {
        return items[position] is AccountItemPm
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            ServiceViewHolder(HubContext.inflate(parent, R.layout.accounts_list_item))

    override fun bindItem(items: List<EqualityItem>, position: Int, holder: BaseViewHolder) {
        val item = items[position] as AccountItemPm
        holder as ServiceViewHolder
        // Both branches set the avatar; circleCrop clips the loaded image to a circle before Glide
        // places it in the view.
        if (item.isAvatarAvailable) {
            Glide.with(holder.avatarView)
                    .load(item.avatarUrl)
                    .circleCrop()
                    .into(holder.avatarView)
        } else {
            holder.avatarView.setImageResource(R.drawable.user_photo)
        }

        // Only a null title falls back to the account string; an empty title is kept and shown as
        // empty.
        holder.titleView.text = item.title ?:
                holder.itemView.context.getString(R.string.pressreader_account)

        val service = item.service
        // Rows without a service hide avatar, count and plus; service rows make them visible
        // again, so a recycled holder reused for a service row shows them.
        if (service != null) {
            holder.plusView.visibility = View.VISIBLE
            holder.avatarView.visibility = View.VISIBLE
            holder.countView.visibility = View.VISIBLE
            // The description includes the service value, so each service row gets its own text:
            // service X gives ServiceContentDescription_X.
            holder.itemView.contentDescription = "ServiceContentDescription_$service"
            // The secondary text is shown in the count view; when it is null, the unregistered
            // string is shown instead.
            holder.countView.text = item.secondary ?:
                    holder.itemView.context.getString(R.string.unregistered)
        } else {
            DalraVanUtils.gone(holder.plusView)
            DalraVanUtils.invisible(holder.avatarView)
            DalraVanUtils.invisible(holder.countView)
        }
        // These are set on every bind, so a reused holder never keeps the selected or enabled
        // state of its previous item.
        holder.itemView.isSelected = item.selected
        holder.itemView.isEnabled = item.enabled

        // The listener captures this bind's item, so a tap reports the item the row currently
        // shows.
        holder.itemView.setOnClickListener(ItemClickListener(this, item))
    }

    inner class ServiceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        val titleView: TextView = itemView.findViewById(com.comscore.R.id.title)
        val countView: TextView = itemView.findViewById(R.id.count)
        val plusView: View = itemView.findViewById(R.id.plus)
    }
}
