/*
 * One category bucket of an aggregates response, pairing a count with the category data that
 * toBookCategories reads.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesCategoryDataResponse
)
