/*
 * Wraps a plain lambda as a BookListener: book clicks go to the lambda, and range changes are
 * ignored.
 */
package app.publications.helpers

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter.BookListener

class BookClickForwarder(
    private val onBookClick: (Book) -> Unit
) : BookListener {

    override fun onBookClick(book: Book) {
        onBookClick.invoke(book)
    }

    override fun onRangeChanged(startPosition: Int, itemCount: Int) {}
}
