/*
 * Parses a JSON array into a list of book purchase products with the shared Gson. The list's
 * element type comes from the type token closure's getType.
 */
package app.books.api

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSourceToBookPurchaseProductsTypeTokenClosure

class PurchaseProductsMapper(private val owner: BooksService) : (JsonElement) -> List<BookPurchaseProduct> {
    override fun invoke(result: JsonElement): List<BookPurchaseProduct> = GsonHolder.gson
        .fromJson<List<BookPurchaseProduct>>(result, PurchaseRemoteDataSourceToBookPurchaseProductsTypeTokenClosure().getType()) }
