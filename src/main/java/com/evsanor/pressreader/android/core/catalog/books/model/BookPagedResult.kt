/*
 * One page of book results read by Gson, holding optional metadata and an optional continuation
 * token alongside the items.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

data class BookPagedResult(
        @SerializedName("items")
        val items: List<Book>? = null,

        @SerializedName("meta")
        val meta: PagedResultMetadata? = null,

        @SerializedName("continuationToken")
        val continuationToken: String? = null
) {
    /**
     * Lets callers iterate without null checks, because a missing items array gives an empty list.
     */
    fun getItemsOrEmpty() = items.orEmpty()
}
