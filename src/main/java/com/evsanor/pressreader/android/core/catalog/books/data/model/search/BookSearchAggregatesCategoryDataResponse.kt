/*
 * Gson-mapped category record inside an aggregates response; parent nests the same type, so one
 * category can carry a chain of ancestors.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryDataResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("slug") val slug: String,
    @SerializedName("name") val name: String,
    @SerializedName("parent") val parent: BookSearchAggregatesCategoryDataResponse? = null
)
