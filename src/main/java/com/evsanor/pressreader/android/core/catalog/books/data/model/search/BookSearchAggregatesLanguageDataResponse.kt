/*
 * Gson-mapped language record in an aggregates response; toLanguages passes name and code to
 * Language and never reads alpha2.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageDataResponse(
    @SerializedName("alpha2") val alpha2: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String
)
