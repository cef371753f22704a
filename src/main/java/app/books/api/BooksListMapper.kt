/*
 * Parses a JSON array into a list of library book items. It uses the Gson held by the config, and
 * the element type comes from the type closure's getType.
 */
package app.books.api

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSourceParseMyLibraryBookSingleItemTypeClosure

class BooksListMapper(private val owner: BooksApiConfig) : (JsonElement) -> List<MyLibraryBookSingleItem> {
    override fun invoke(result: JsonElement): List<MyLibraryBookSingleItem> = owner.gson
        .fromJson<List<MyLibraryBookSingleItem>>(result, BooksMyLibraryRemoteDataSourceParseMyLibraryBookSingleItemTypeClosure().getType()) }
