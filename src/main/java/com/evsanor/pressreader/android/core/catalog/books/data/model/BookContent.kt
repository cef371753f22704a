package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One downloadable file of a book (the full content or its sample); the content id is what a
 * licence is requested for. Fields may be absent from the JSON, so callers must handle null.
 */
data class BookContent(
    @SerializedName("contentId") val contentId: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("size") val size: Long? = null
) : Serializable
