/*
 * One language bucket of an aggregates response, holding a string id, a count and the language
 * data that toLanguages reads.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageResponse(
    @SerializedName("id") val id: String,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesLanguageDataResponse
)
