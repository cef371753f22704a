package app.books.api

import app.downloads.GsonHolder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSourceToBookPurchaseProductsTypeTokenClosure

class PurchaseProductsMapper(private val owner: BooksService) : (JsonElement) -> Any? {
    override fun invoke(result: JsonElement): Any? = GsonHolder.gson
        .fromJson<List<*>>(result, PurchaseRemoteDataSourceToBookPurchaseProductsTypeTokenClosure().getType()) }
