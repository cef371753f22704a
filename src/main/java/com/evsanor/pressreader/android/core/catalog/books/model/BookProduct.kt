/*
 * Gson model pairing a book product's id with its name; both are required.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName

data class BookProduct(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
