/*
 * Language details inside an aggregates language bucket; toLanguageList reads only name and code
 * from it.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageDataResponse(
    @SerializedName("alpha2") private val alpha2: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String
)
