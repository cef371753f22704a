/*
 * Metadata for a paged result. Both fields are nullable and default to null, so callers must
 * handle a missing total or missing aggregates.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesResponse

data class PagedResultMetadata(
    @SerializedName("total")
    val total: Int? = null,

    @SerializedName("aggregates")
    val aggregates: BookSearchAggregatesResponse? = null
)
