/*
 * Parses the aggregates response and converts it into the app's category and language models; both
 * lists are nullable, and each converter returns an empty list when its list is null or empty.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import app.catalog.Language as LanguageItem

data class BookSearchAggregatesResponse(
    @SerializedName("category") private val category: List<BookSearchAggregatesCategoryResponse>? = null,
    @SerializedName("language") private val language: List<BookSearchAggregatesLanguageResponse>? = null
) {

    /**
     * A bucket with count 12 and data id 5 becomes BookCategory(5, name, slug, 12).
     */
    fun toBookCategories(): List<BookCategory> = category?.takeIf { it.isNotEmpty() }?.map {
        BookCategory(it.data.id, it.data.name, it.data.slug, it.count)
    } ?: emptyList()

    /**
     * The count is written to position after construction, because the LanguageItem constructor
     * takes only name and code.
     */
    fun toLanguageList(): List<LanguageItem> = language?.takeIf { it.isNotEmpty() }?.map {
        LanguageItem(it.data.name, it.data.code).apply { position = it.count }
    } ?: emptyList()
}
