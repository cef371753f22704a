package app.books.api

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSourceParseMyLibraryBookSingleItemTypeClosure

class BooksListMapper(private val owner: BooksApiConfig) : (JsonElement) -> Any {
    /**
     * Element types come from the closure's type token; the result is returned untyped.
     */
    override fun invoke(result: JsonElement): Any = owner.gson
        .fromJson<List<*>>(result, BooksMyLibraryRemoteDataSourceParseMyLibraryBookSingleItemTypeClosure().getType()) }
