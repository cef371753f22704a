/*
 * Gson-parsed category details inside an aggregates bucket; parent has this same type, so
 * categories can nest to any depth.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryDataResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("slug") val slug: String,
    @SerializedName("name") val name: String,
    @SerializedName("parent") private val parent: BookSearchAggregatesCategoryDataResponse? = null
)
