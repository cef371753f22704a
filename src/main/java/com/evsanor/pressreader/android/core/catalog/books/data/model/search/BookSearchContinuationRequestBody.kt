/*
 * Gson-serialized request body that pairs a continuation token with a requested result size.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchContinuationRequestBody(
    @SerializedName("continuationToken") val continuationToken: String,
    @SerializedName("size") val size: Int
)
