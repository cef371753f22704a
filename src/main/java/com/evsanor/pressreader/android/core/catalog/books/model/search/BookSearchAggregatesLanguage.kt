/*
 * Language facet of an aggregates request, shaped like the category facet but with string ids and
 * no parent.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguage(
    @SerializedName("include") private val include: List<String>?,
    @SerializedName("sort") private val sort: String,
    @SerializedName("expand") private val expand: Boolean
)
