/*
 * Opens the details of a non-null selected book, passing its cid under "book_id", after resetting
 * the view model's selectedBook to null.
 */
package app.publications3

import android.os.Bundle
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookSelectedHandler(
    private val fragment: SearchFragment
) : Function1<Book?, Unit> {
    override fun invoke(book: Book?) {
        book?.let {
            fragment.viewModel.selectedBook.setValue(null)
            AppComponent2.getInstance().navigator.openBookDetails(
                fragment.dialogRouter,
                Bundle().apply {
                    putString("book_id", it.cid)
                }
            )
        }
    }
}
