/*
 * RecyclerView adapter for a fixed list of hub category items, showing each category's display
 * name and count. Rows are inflated from the custom category layout, and the holder looks up their
 * title and count views once. The filter given at construction is held as a property alongside the
 * list.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.hub2.HubClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class HubCategoryAdapter (
    val data: List<HubItem.Category>,
    val filter: NewspaperFilter
) : androidx.recyclerview.widget.RecyclerView.Adapter<HubCategoryAdapter.CategoryViewHolder>() {

    interface CategoryClickListener {
        fun onCategoryClick(category: Category, filter: NewspaperFilter)
    }

    var listener: CategoryClickListener? = null

    override fun onBindViewHolder(holder: HubCategoryAdapter.CategoryViewHolder, position: Int) {
        val category = data[position]
        holder.apply {
            titleView.text = category.category.displayName
            // Plain toString with no locale grouping, so 12345 shows as 12345.
            countView.text = category.category.count.toString()
            // Click handling is delegated to HubClickListener, built from this adapter, the row's
            // hub item and the constant 1.
            itemView.setOnClickListener(HubClickListener(
                this@HubCategoryAdapter,
                category,
                1
            ))
        }
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HubCategoryAdapter.CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_custom_category_item, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(com.comscore.R.id.title)
        val countView: TextView = itemView.findViewById(R.id.count)
    }

}
