/*
 * Gson maps a JSON object with id and name strings onto this sponsor record.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookSponsor(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
