/*
 * Subclasses Gson's TypeToken to capture ArrayList<MyLibraryBookSingleItem>, so Gson can
 * deserialize a JSON array into that element type despite erasure.
 */
package com.evsanor.pressreader.android.core.repository.datasource;

import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem;

import java.util.ArrayList;

public final class BooksMyLibraryRemoteDataSourceParseMyLibraryBookSingleItemTypeClosure
        extends TypeToken<ArrayList<MyLibraryBookSingleItem>> {
}
