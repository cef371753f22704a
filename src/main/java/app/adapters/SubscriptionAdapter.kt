package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import subscriptions.AutoDeliverySubscription

/**
 * Lists the auto-delivery subscriptions by title; a tap on a row is passed to [actionListener].
 */
class SubscriptionAdapter : ListAdapter<AutoDeliverySubscription, SubscriptionAdapter.Holder>(Diff) {

    interface ActionListener {
        fun onAction(subscription: AutoDeliverySubscription)
    }

    var actionListener: ActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.itemView.setOnClickListener { actionListener?.onAction(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
    }

    private object Diff : DiffUtil.ItemCallback<AutoDeliverySubscription>() {
        override fun areItemsTheSame(a: AutoDeliverySubscription, b: AutoDeliverySubscription) = a.id == b.id
        override fun areContentsTheSame(a: AutoDeliverySubscription, b: AutoDeliverySubscription) = a == b
    }
}
