/*
 * Gson-serialized options for the language facet of an aggregates request, like the category
 * options but with string values to include and no parent.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguage(
    @SerializedName("include") val include: List<String>?,
    @SerializedName("sort") val sort: String,
    @SerializedName("expand") val expand: Boolean
)
