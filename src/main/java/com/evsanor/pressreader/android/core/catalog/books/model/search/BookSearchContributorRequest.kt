/*
 * Gson-mapped contributor filter for book search, giving a numeric id and a role string.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchContributorRequest(
    @SerializedName("id") private val id: Int,
    @SerializedName("role") private val role: String
)
