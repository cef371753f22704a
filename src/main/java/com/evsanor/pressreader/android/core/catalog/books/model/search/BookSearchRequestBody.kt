/*
 * Describes the JSON body of a book search request. Each property is bound to its JSON key by
 * @SerializedName, so renaming a Kotlin property leaves the wire format unchanged.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import books.BookFlag
import com.google.gson.annotations.SerializedName

/**
 * Only size has no default; every other filter defaults to null, except flag, which defaults to an
 * empty list.
 */
data class BookSearchRequestBody(
    @SerializedName("query")
    val query: String? = null,
    @SerializedName("language")
    val language: List<String>? = null,
    @SerializedName("category")
    val category: List<Int>? = null,
    @SerializedName("series")
    val series: List<Int>? = null,
    @SerializedName("contributor")
    val contributor: List<BookSearchContributorRequest>? = null,
    @SerializedName("hasCover")
    val hasCover: Boolean? = null,
    @SerializedName("size")
    val size: Int,
    @SerializedName("flag")
    val flag: List<BookFlag> = emptyList(),
    @SerializedName("groupBy")
    val groupBy: String? = null,
    @SerializedName("aggregates")
    val aggregates: BookSearchAggregatesRequest? = null,
    @SerializedName("publisher")
    val publisher: List<Int>? = null
)
