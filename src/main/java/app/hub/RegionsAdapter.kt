/*
 * A RecyclerView adapter that lists regions, one row per region showing its title and item count.
 * A RegionClickListener is built for each row when it is bound.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.Region

class RegionsAdapter(data: List<Region>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is fixed at construction, and no method here replaces it.
     */
    private val regions = data
    var listener: OnRegionClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only RegionViewHolder is ever created, so this cast holds for holders from
        // onCreateViewHolder.
        holder as RegionViewHolder

        val item = regions[position]

        holder.titleView.text = item.title
        // The count is shown as plain digits, so 12 becomes "12".
        holder.countView.text = item.itemsCount.toString()

        holder.itemView.setOnClickListener(RegionClickListener(this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_language_item, parent, false)

        return RegionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(com.comscore.R.id.title)
        val countView = itemView.findViewById<TextView>(R.id.count)
    }

    interface OnRegionClickListener {
        fun onRegionClick(region: Region)
    }
}
