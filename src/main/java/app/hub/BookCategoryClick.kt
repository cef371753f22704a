package app.hub

import android.view.View
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

/**
 * Forwards a book category click, with the adapter's filter, to the adapter's listener, if one is
 * set.
 */
class BookCategoryClick(private val adapter: BookCategoryAdapter,
                        private val category: BookCategory) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listener?.onCategoryClick(category, adapter.filter)
    }
}
