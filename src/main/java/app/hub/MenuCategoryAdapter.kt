/*
 * Shows hub categories as tiles of a fixed width and height, each with a title and an image loaded
 * by Glide. Views get the uniform padding once, when they are created. Each bind attaches a
 * CategoryClickListener for that category, which calls listener with the adapter's filter. The
 * image address is imageBaseUrl followed by "cat-", the category id and ".jpg"; for id 42 that is
 * imageBaseUrl + "cat-42.jpg".
 */
package app.hub

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class MenuCategoryAdapter(
        val categories: List<HubItem.Category>,
        val imageBaseUrl: String?,
        val filter: NewspaperFilter?,
        val width: Int,
        val height: Int,
        val padding: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    var listener: MenuCategoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.local_store_menu_list_item_category, parent, false)
        // Padding goes on all four sides at creation, so recycled views keep it without being set
        // again on bind.
        view.setPadding(padding, padding, padding, padding)
        return MenuCategoryViewHolder(view, width, height)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryHolder = holder as MenuCategoryViewHolder
        val category = categories[position].category
        categoryHolder.titleView.text = category.displayName
        // The image load runs only for a non-empty category id.
        if (!TextUtils.isEmpty(category.id)) {
            Glide.with(categoryHolder.imageView)
                    .load(imageBaseUrl + "cat-" + category.id + ".jpg")
                    .into(categoryHolder.imageView)
        }
        // A new listener is made on each bind, so it always holds the category at this position.
        categoryHolder.itemView.setOnClickListener(CategoryClickListener(this, category))
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class MenuCategoryViewHolder(itemView: View, width: Int, height: Int) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(com.appsflyer.R.id.image)

        val titleView: TextView = itemView.findViewById(com.comscore.R.id.title)

        init {
            // These layout params replace the ones from inflation, so every tile gets exactly the
            // given width and height. CENTER_CROP fills the tile and crops the image to fit.
            itemView.layoutParams = FrameLayout.LayoutParams(width, height)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    interface MenuCategoryClickListener {
        /**
         * The filter may be null, just as the adapter's constructor allows.
         */
        fun onCategoryClick(category: Category, filter: NewspaperFilter?)
    }
}
