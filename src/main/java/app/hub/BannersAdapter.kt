/*
 * Binds a fixed list of hub items, given at construction, into promo banner rows. Only items that
 * are HubItem.BrazeBanner are bound. Taps are not handled here: they are forwarded to the optional
 * listener.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The promo banners of a hub row: each shows its picture, title and text; a tap runs the banner's
 * action and the close button dismisses the row.
 */
class BannersAdapter(private val items: List<HubItem>) : RecyclerView.Adapter<BannersAdapter.ViewHolder>() {
    /**
     * Nullable and settable after construction; while it is null, taps on a banner or on its close
     * button do nothing.
     */
    var listener: Listener? = null

    interface Listener {
        fun onBannerAction(id: String, url: String)
        fun onBannersDismissed()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publications_promo_banner, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Items of another HubItem type are skipped, so the row is inflated but nothing is bound
        // to it.
        val banner = items[position] as? HubItem.BrazeBanner ?: return
        val view = holder.itemView
        view.findViewById<TextView>(R.id.banner_title).text = banner.title
        view.findViewById<TextView>(R.id.banner_description).text = banner.description
        Glide.with(view).load(banner.imageUrl).into(view.findViewById<ImageView>(R.id.banner_image))
        // A banner without an actionUrl still gets a click listener, but a tap on it reports
        // nothing.
        view.setOnClickListener { banner.actionUrl?.let { url -> listener?.onBannerAction(banner.id, url) } }
        // The close button passes no banner id, so dismissal is reported for the whole row, not
        // for one banner.
        view.findViewById<View>(R.id.banner_close).setOnClickListener { listener?.onBannersDismissed() }
    }
}
