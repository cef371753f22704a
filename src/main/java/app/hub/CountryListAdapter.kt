/*
 * RecyclerView adapter that shows a fixed list of countries. Each row shows the country's name,
 * its localized news count and a flag image loaded through Glide. onCreateViewHolder inflates the
 * row and the holder looks up its three views once; onBindViewHolder fills them from the country
 * at that position. Tapping a row passes the country and the construction-time filter to the
 * listener.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Country
import app.imageurl.RxUrlLoadModel
import app.render.FlagUrlProvider
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.NumberFormat

class CountryListAdapter(
    val data: List<Country>,
    val filter: NewspaperFilter
) : androidx.recyclerview.widget.RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    interface CountrySelectListener {
        fun onCountrySelected(country: Country, filter: NewspaperFilter)
    }

    /**
     * Read at click time, not at bind time, so a listener set after binding still receives clicks;
     * while null, taps do nothing.
     */
    var listener: CountrySelectListener? = null

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = data[position]

        holder.apply {
            nameView.text = country.name
            // Uses the default locale's grouping, e.g. 12345 shows as 12,345 in an English locale.
            countView.text = NumberFormat.getInstance().format(country.newsCount)

            // The load model pairs the country's flag URL with its ISO code.
            Glide
                .with(flagView)
                .load(RxUrlLoadModel(FlagUrlProvider().flagUrl(country), country.isoCode))
                .into(flagView)

            itemView.setOnClickListener {
                listener?.onCountrySelected(country, filter)
            }
        }
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_country_item, parent, false)
        return CountryViewHolder(view)
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(com.comscore.R.id.title)
        val countView: TextView = itemView.findViewById(R.id.count)
        val flagView: ImageView = itemView.findViewById(R.id.flag)
    }
}
