/*
 * Gson-mapped category facet of an aggregates request, holding optional ids to include, a sort
 * key, an expand flag and an optional parentId.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategory(
    @SerializedName("include") private val include: List<Int>?,
    @SerializedName("sort") private val sort: String,
    @SerializedName("expand") private val expand: Boolean,
    @SerializedName("parentId") private val parentId: Int? = null
)
