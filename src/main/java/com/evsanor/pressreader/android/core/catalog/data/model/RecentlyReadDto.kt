/*
 * Gson model of a recently read entry: a cid plus a nullable date, width and height under short
 * JSON keys.
 */
package com.evsanor.pressreader.android.core.catalog.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RecentlyReadDto(
    @SerializedName("cid")
    val cid: String,
    @SerializedName("d")
    val date: Date?,
    @SerializedName("w")
    val width: Int?,
    @SerializedName("h")
    val height: Int?
)
