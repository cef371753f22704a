/*
 * Gson-mapped aggregates result that holds category and language buckets, with two mappers that
 * turn each bucket list into the catalog's domain types. Either list may be null, and its mapper
 * then returns an empty list.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import app.catalog.Language

data class BookSearchAggregatesResponse(
    @SerializedName("category") val category: List<BookSearchAggregatesCategoryResponse>? = null,
    @SerializedName("language") val language: List<BookSearchAggregatesLanguageResponse>? = null
) {

    /**
     * Builds one BookCategory per bucket from the data's id, name and slug plus the bucket count,
     * keeping the response order.
     */
    fun toBookCategories(): List<BookCategory> =
        category.orEmpty().map { response ->
            BookCategory(
                response.data.id,
                response.data.name,
                response.data.slug,
                response.count
            )
        }

    fun toLanguages(): List<Language> =
        language.orEmpty().map { response ->
            Language(response.data.name, response.data.code).apply {
                // The bucket count is stored in position, so a language bucket with count 42 gets
                // position 42.
                position = response.count
            }
        }
}
