/*
 * Shows book categories in a RecyclerView, one inflated row per category with its name and count.
 * Each bind sets a fresh click handler built from this adapter and that row's category. The
 * constructor's filter and the settable listener are public, so click handling can pass them on
 * through BookCategoryClickListener.
 */
package app.hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

class BookCategoryAdapter(
        val categories: List<BookCategory>,
        val filter: NewspaperFilter) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Null until set from outside after construction.
     */
    var listener: BookCategoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.local_store_book_category_item, parent, false)
        return BookCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bookCategoryHolder = holder as BookCategoryViewHolder
        val category = categories[position]

        // The click handler is replaced on every bind, so a recycled row always refers to the
        // category at its current position.
        bookCategoryHolder.itemView.setOnClickListener(BookCategoryClick(this, category))
        bookCategoryHolder.titleView.text = category.getName()
        // A null count shows as empty text, not the word null.
        bookCategoryHolder.countView.text = category.getCount()?.toString() ?: ""
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class BookCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        val countView: TextView

        init {
            titleView = itemView.findViewById(com.comscore.R.id.title)
            countView = itemView.findViewById(R.id.count)
        }
    }

    interface BookCategoryClickListener {
        /**
         * Receives the clicked category together with the filter the adapter was built with.
         */
        fun onCategoryClick(category: BookCategory, filter: NewspaperFilter)
    }
}
