/*
 * Holds one featured document as Gson parses it from JSON and converts it into the domain
 * Document2 model. The conversion recurses into the thumbnail and each format, and those recurse
 * into pages and elements in turn.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

/**
 * id is typed Any, so Gson keeps whatever JSON type arrives, such as a Double for a number.
 */
data class FeaturedDocumentDto(
    @SerializedName("id")
    private val id: Any,
    @SerializedName("title")
    private val title: String,
    @SerializedName("language")
    private val language: String?,
    @SerializedName("readingDirection")
    private val readingDirection: String?,
    @SerializedName("ownerId")
    private val ownerId: Int?,
    @SerializedName("thumbnail")
    private val thumbnail: FeaturedDocumentThumbnailDto?,
    @SerializedName("formats")
    val formats: List<FeaturedDocumentFormatDto>?
) {
    /**
     * A missing thumbnail or formats list stays null rather than becoming empty.
     */
    fun toDomain(): FeaturedContent.Document2 = FeaturedContent.Document2(
        id = id,
        title = title,
        language = language,
        readingDirection = readingDirection,
        ownerId = ownerId,
        thumbnail = thumbnail?.toDomain(),
        formats = formats?.map { it.toDomain() }
    )
}
