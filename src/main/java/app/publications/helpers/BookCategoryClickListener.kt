/*
 * On a click, posts a book category popup event holding the filter, the list's BookCategory
 * entries and the clicked view, then sets the event stream back to null.
 */
package app.publications.helpers

import android.view.View
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import app.publications4.EventStreamProvider
import catalog.filter.popup.BookCategoryPopup
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class BookCategoryClickListener(
    val model: EventStreamProvider,
    val filter: NewspaperFilter,
    val categories: List<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        model.events().setValue(BookCategoryPopup(filter, categories.filterIsInstance<BookCategory>(), v))
        // Setting null right after leaves null as the stream's latest value, so the popup event is
        // not what the stream holds afterwards.
        model.events().setValue(null)
    }

}
