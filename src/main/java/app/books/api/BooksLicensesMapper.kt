/*
 * Parses a JSON result into BooksLicenses with the shared Gson and returns its items. It returns
 * null when Gson yields null for the result.
 */
package app.books.api

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksLicenses
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense

class BooksLicensesMapper(private val owner: BooksService) : (JsonElement) -> List<BookActiveLicense>? {
    override fun invoke(result: JsonElement): List<BookActiveLicense>? =  GsonHolder.gson.fromJson(result, BooksLicenses::class.java)
        ?.items
}
