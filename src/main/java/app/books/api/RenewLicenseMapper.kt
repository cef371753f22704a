/*
 * Parses a JSON result into a BookRenewLicense with the shared Gson, and a result that parses to
 * null gives null.
 */
package app.books.api

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense

class RenewLicenseMapper(private val owner: BooksService) : (JsonElement) -> BookRenewLicense? {
    override fun invoke(result: JsonElement): BookRenewLicense?  = GsonHolder.gson
        .fromJson(result, BookRenewLicense::class.java)
}
