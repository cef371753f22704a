/*
 * Shows the premium banner row. It claims PremiumBannerItem entries and inflates the banner
 * layout. On each bind it colors the text container by device type and wires the tap to
 * onBannerClicked. The item's contents are never read, so every banner row looks the same.
 */
package app.accounts.ui

import android.view.View
import android.view.ViewGroup
import adapterdelegate.AdapterDelegate
import listadapter.BaseViewHolder
import app.equality.EqualityItem
import app.equality.PremiumBannerItem
import com.evsanor.gazette.android.R
import androidx.core.content.ContextCompat
import display.DisplayUtils
import views.HubContext

class PremiumBannerDelegate : AdapterDelegate<List<EqualityItem>> {

    var listener: AccountsAdapter.AccountListener? = null

    override fun matchesItem(items: List<EqualityItem>, position: Int): Boolean {
        return items[position] is PremiumBannerItem
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            BannerViewHolder(HubContext.inflate(parent, R.layout.item_account_banner))

    override fun bindItem(items: List<EqualityItem>, position: Int, holder: BaseViewHolder) {
        holder as BannerViewHolder

        val context = holder.itemView.context
        // Tablets get the overlays color and other devices the secondary variant color;
        // ContextCompat resolves the id against the row's context.
        val backgroundColorId = if (DisplayUtils.isTablet())
            R.color.colorOverlays
        else
            R.color.colorSecondaryVariant

        // The container is looked up again on every bind instead of being stored in the holder.
        val llTextContainer = holder.itemView.findViewById<View>(R.id.llTextContainer)
        llTextContainer.setBackgroundColor(ContextCompat.getColor(context, backgroundColorId))

        holder.itemView.setOnClickListener(BannerClickListener(this))
    }

    /**
     * This holder keeps no views; it only gives banner rows their own holder type, which the cast
     * in bindItem relies on.
     */
    inner class BannerViewHolder(itemView: View) : BaseViewHolder(itemView)
}
