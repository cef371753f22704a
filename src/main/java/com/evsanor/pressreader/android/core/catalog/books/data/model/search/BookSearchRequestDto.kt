/*
 * Gson request body for a book search, where each JSON key is fixed by its SerializedName
 * annotation. Every filter is optional and defaults to null, which Gson leaves out of the JSON
 * unless null serialization is switched on.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName
import booktype.BookListType

/**
 * size has no default, so every caller must pass it. flag defaults to an empty list rather than
 * null, so it is always sent, as an empty array when unset.
 */
data class BookSearchRequestDto(
    @field:SerializedName("query")
    val query: String? = null,
    @field:SerializedName("language")
    val language: List<String>? = null,
    @field:SerializedName("category")
    val category: List<Int>? = null,
    @field:SerializedName("series")
    val series: List<Int>? = null,
    @field:SerializedName("contributor")
    val contributor: List<BookSearchContributorRequest>? = null,
    @field:SerializedName("hasCover")
    val hasCover: Boolean? = null,
    @field:SerializedName("size")
    val size: Int,
    @field:SerializedName("flag")
    val flag: List<BookListType> = emptyList(),
    @field:SerializedName("groupBy")
    val groupBy: String? = null,
    @field:SerializedName("aggregates")
    val aggregates: BookSearchAggregatesRequest? = null,
    @field:SerializedName("publisher")
    val publisher: List<Int>? = null,
)
