/*
 * Request body for continuing a search, carrying a continuation token and a size.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchContinuationRequestBody(
    @SerializedName("continuationToken") private val continuationToken: String,
    @SerializedName("size") private val size: Int
)
