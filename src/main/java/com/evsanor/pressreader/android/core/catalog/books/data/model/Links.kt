/*
 * Gson reads each link's rel and href as strings. The type, title, length and hash fields are
 * nullable, so they are null when missing.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("rel")
    val rel: String,
    @SerializedName("href")
    val href: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("hash")
    val hash: String?
)
