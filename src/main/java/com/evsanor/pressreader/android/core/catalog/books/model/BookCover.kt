/*
 * Serializable Gson model naming a cover image by id and content type; either field may be null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookCover(
    @SerializedName("imageId") val imageId: String? = null,
    @SerializedName("contentType") val contentType: String? = null
) : Serializable
