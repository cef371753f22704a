/*
 * Gson-serialized contributor filter for a book search, pairing a contributor id with a role
 * string.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchContributorRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("role") val role: String
)
