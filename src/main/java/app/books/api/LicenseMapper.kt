/*
 * Parses a JSON result into a License with the shared Gson, returning null when Gson yields null.
 */
package app.books.api

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseMapper(private val owner: BooksApiContext) : (JsonElement) -> License? {
    override fun invoke(result: JsonElement): License?  = GsonHolder.gson.fromJson(result, License::class.java)
}
