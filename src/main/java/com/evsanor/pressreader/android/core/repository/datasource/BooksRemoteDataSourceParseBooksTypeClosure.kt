package com.evsanor.pressreader.android.core.repository.datasource

import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

// Gson type token describing a list of books.
class BooksRemoteDataSourceParseBooksTypeClosure : TypeToken<ArrayList<Book>>()
