/*
 * Gson wrapper around an items array of active book licenses; the list is declared non-null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense

data class BooksLicenses(
    @SerializedName("items") val items: List<BookActiveLicense>
)
