/*
 * One category bucket of an aggregates response; toBookCategories copies its count and data fields
 * into a BookCategory.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryResponse(
    @SerializedName("id") private val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesCategoryDataResponse
)
