/*
 * Request body asking for search aggregates, where the language and category facet options are
 * each optional and default to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesRequest(
    @SerializedName("language") val language: BookSearchAggregatesLanguage? = null,
    @SerializedName("category") val category: BookSearchAggregatesCategory? = null
)
