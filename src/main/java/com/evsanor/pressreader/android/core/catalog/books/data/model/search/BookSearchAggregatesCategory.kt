/*
 * Gson-serialized options for the category facet of a book search aggregates request: which
 * category ids to include, a sort string, an expand flag and an optional parent id.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategory(
    @SerializedName("include") val include: List<Int>?,
    @SerializedName("sort") val sort: String,
    @SerializedName("expand") val expand: Boolean,
    @SerializedName("parentId") val parentId: Int? = null
)
