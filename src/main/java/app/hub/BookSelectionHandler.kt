/*
 * A Book callback that passes each clicked book to the adapter's listener, when one is set.
 */
package app.hub

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookSelectionHandler(private val listener: PublicationsAdapter2) : (Book) -> Unit {
    override fun invoke(book: Book) {
        listener.listener?.onBookClick(book)
    }
}
