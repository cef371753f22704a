/*
 * Parses a JSON reply into a list of books through the shared GsonHolder instance.
 */
package app.catalog2

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSourceParseBooksTypeClosure
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookListParser(private val remoteDataSource: BooksRemoteDataSource) :
        (JsonElement) -> List<Book> {
    override fun invoke(result: JsonElement): List<Book> {

        // The closure supplies the runtime list type, so the elements of the reply are read as
        // Book objects.
        val booksType = BooksRemoteDataSourceParseBooksTypeClosure().type
        return GsonHolder.gson.fromJson(result, booksType)
    }
}
