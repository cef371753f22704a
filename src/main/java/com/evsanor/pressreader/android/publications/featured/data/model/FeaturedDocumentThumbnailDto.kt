/*
 * Holds a document thumbnail's optional width, height and image id and copies them unchanged into
 * the domain Thumbnail.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentThumbnailDto(
    @SerializedName("width")
    private val width: Int?,
    @SerializedName("height")
    private val height: Int?,
    @SerializedName("imageId")
    private val imageId: String?
) {
    /**
     * Null values pass through as null.
     */
    fun toDomain() = FeaturedContent.Document2.Thumbnail(
        width = width,
        height = height,
        imageId = imageId
    )
}
