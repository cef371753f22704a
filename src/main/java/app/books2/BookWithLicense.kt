/*
 * Pairs a book with a license that may be null, with value equality.
 */
package app.books2

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License

data class BookWithLicense(
    val book: Book,
    val license: License?,
)
