/*
 * Gson TypeToken subclass that keeps the type ArrayList<Book> at runtime, so a JSON array can be
 * deserialized into a typed book list.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.dataSource;

import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book;

import java.util.ArrayList;

public final class BooksRemoteDataSourceParseBooksTypeClosure extends TypeToken<ArrayList<Book>> {}
