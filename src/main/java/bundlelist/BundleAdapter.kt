/*
 * Shows a mixed list as one-line text rows. submitList keeps only the BundleItem entries and
 * redraws the whole list. onBindViewHolder then picks each row's text and its click action by the
 * item's kind. The actions come from data.holder.actions.
 */
package bundlelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.paymentoptions.items.BundleItem
import com.evsanor.gazette.android.R

/**
 * One text row per bundle item; a click runs the matching action of data.holder.actions.
 */
class BundleAdapter(val data: BundleAdapterData) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until the first submitList, so the list shows no rows before then.
     */
    private var items: List<BundleItem<*>> = emptyList()

    fun submitList(list: List<*>?) {
        // A null list becomes empty, and anything that isn't a BundleItem is dropped, so
        // [gridItem, "x", null] gives one row.
        items = list.orEmpty().filterIsInstance<BundleItem<*>>()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * onCreateViewHolder ignores the view type, so every kind gets the same text row.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Read once per bind: a callback put on the holder later reaches a row only after that row
        // is bound again, and a null callback makes the click do nothing.
        val actions = data.holder.actions
        // The cast holds because every row inflates simple_list_item_1, whose root is a TextView.
        val text = holder.itemView as TextView
        // A null label falls back to the code. A product row joins name and price with a space,
        // with each missing part left empty, so name "Daily" with no price gives "Daily ". The
        // footer clears its text so a reused view shows nothing left over.
        when (item) {
            is BundleItem.BundleGridItem -> text.text = item.getItem().label ?: item.getItem().code
            is BundleItem.BundleSectionItem -> text.text = item.getItem().label ?: item.getItem().code
            is BundleItem.PairedBundleItem -> text.text = item.getItem().first.label ?: item.getItem().first.code
            is BundleItem.NewspaperBundleItem -> text.text = item.getItem().catalogId
            is BundleItem.IapProductItem -> text.text = "${item.getItem().name ?: ""} ${item.getItem().productPrice ?: ""}"
            is BundleItem.RestorePurchasesItem -> text.setText(R.string.restore_purchases)
            is BundleItem.FooterItem -> text.text = null
        }
        // The listener is replaced on every bind, so a recycled view acts on the item it shows
        // now. A product row whose enabled is false ignores the click.
        text.setOnClickListener {
            when (item) {
                is BundleItem.BundleGridItem -> actions?.startBundleFlow(item.getItem())
                is BundleItem.BundleSectionItem -> actions?.startBundleFlow(item.getItem())
                is BundleItem.PairedBundleItem -> actions?.openNewspaperBundle(item.getItem().second, item.getItem().first)
                is BundleItem.NewspaperBundleItem -> actions?.openNewspaperBundle(item.getItem(), item.bundle)
                is BundleItem.IapProductItem -> if (item.enabled) actions?.purchaseProduct(item.getItem())
                is BundleItem.RestorePurchasesItem -> actions?.refreshCatalog()
                is BundleItem.FooterItem -> Unit
            }
        }
    }
}
