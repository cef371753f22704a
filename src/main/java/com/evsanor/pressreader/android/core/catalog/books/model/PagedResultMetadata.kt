/*
 * Metadata attached to a page of book results: an optional total count and optional search
 * aggregates, both null when absent.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse

data class PagedResultMetadata(
        @SerializedName("total")
        val total: Int? = null,

        @SerializedName("aggregates")
        val aggregates: BookSearchAggregatesResponse? = null
)
