/*
 * Subclasses Gson's TypeToken to capture List<? extends BookPurchaseProduct>, so Gson keeps the
 * element type when it deserializes a JSON array.
 */
package com.evsanor.pressreader.android.core.repository.datasource;

import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.List;

public final class PurchaseRemoteDataSourceToBookPurchaseProductsTypeTokenClosure
        extends TypeToken<List<? extends BookPurchaseProduct>> {
}
