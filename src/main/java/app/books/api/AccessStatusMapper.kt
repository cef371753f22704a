/*
 * Turns a JSON result into a book access status. A parsed status is marked available, and
 * BookAccessStatus(false) is used when Gson yields null.
 */
package app.books.api

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookAccessStatus

class AccessStatusMapper(private val owner: BooksService) : (JsonElement) -> BookAccessStatus {
    override fun invoke(result: JsonElement): BookAccessStatus  = GsonHolder.gson
        .fromJson(result, BookAccessStatus::class.java)
        ?.also { it.markAvailable() } ?: BookAccessStatus(false)
}
