/*
 * Gson model of the sponsor attached to a purchase offer, identified by id and name.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName

data class BookSponsor(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String
)
