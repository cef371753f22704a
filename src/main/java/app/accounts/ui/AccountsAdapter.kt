/*
 * Adapter for the accounts list that hands each row to one of three delegates. getItemViewType
 * asks the registered delegates, in the registry's order, which one claims the item, and returns
 * that delegate's key. Creating and binding a holder then look the same delegate up again by that
 * key. ItemDiffCallback diffs each submitted list, and every delegate reads currentList, the list
 * most recently submitted.
 */
package app.accounts.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import listadapter.AdapterDelegateRegistry
import listadapter.BaseViewHolder
import listadapter.ItemDiffCallback
import app.equality.AccountItemPm
import app.equality.EqualityItem

class AccountsAdapter(
        val premiumBannerDelegate: PremiumBannerDelegate,
        val accountActionDelegate: AccountActionDelegate,
        val accountServiceDelegate: AccountServiceDelegate)
    : ListAdapter<EqualityItem, BaseViewHolder>(ItemDiffCallback()) {

    private val delegates = AdapterDelegateRegistry<List<EqualityItem>>()

    /**
     * Each delegate is added once; the registry decides which view type number each one receives.
     */
    init {
        delegates.addDelegate(premiumBannerDelegate)
        delegates.addDelegate(accountServiceDelegate)
        delegates.addDelegate(accountActionDelegate)
    }

    override fun getItemViewType(position: Int): Int {
        val registered = delegates.delegates
        // The first delegate that accepts the item decides its view type
        for (index in 0 until registered.size()) {
            val viewType = registered.keyAt(index)
            if (registered.valueAt(index).matchesItem(currentList, position)) {
                return viewType
            }
        }
        // Reached when no delegate claims the item, for example an EqualityItem of some other
        // subtype. The failure then happens when the view type is resolved, before any holder is
        // created.
        throw IllegalStateException("No delegate assigned for this view type")
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // holder.itemViewType holds the type that getItemViewType returned, so the delegate that
        // created the holder is the one that binds it.
        delegates.delegates[holder.itemViewType].bindItem(currentList, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return delegates.delegates[viewType].createViewHolder(parent)
    }

    /**
     * Callbacks raised by the click listeners: plus from action rows, account selection from
     * service rows, and banner taps from the banner row.
     */
    interface AccountListener {
        fun onPlusClicked()
        fun onAccountSelected(accountItem: AccountItemPm)
        fun onBannerClicked()
    }
}
