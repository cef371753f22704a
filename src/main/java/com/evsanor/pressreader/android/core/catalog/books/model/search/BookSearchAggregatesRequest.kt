/*
 * Body for an aggregates call; both facets default to null, so a caller can ask for language,
 * category or both.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesRequest(
    @SerializedName("language") private val language: BookSearchAggregatesLanguage? = null,
    @SerializedName("category") private val category: BookSearchAggregatesCategory? = null
)
