/*
 * Represents one page of a document format, with its number, width, height, image id and elements,
 * and copies these into the domain Page.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatPageDto(
    @SerializedName("pageNumber")
    private val pageNumber: Int,
    @SerializedName("width")
    private val width: Int,
    @SerializedName("height")
    private val height: Int,
    @SerializedName("imageId")
    private val imageId: String?,
    @SerializedName("elements")
    private val elements: List<FeaturedDocumentFormatPageElementDto>?
) {
    fun toDomain(): FeaturedContent.Document2.Format2.Page = FeaturedContent.Document2.Format2.Page(
        pageNumber = pageNumber,
        width = width,
        height = height,
        imageId = imageId,
        elements = elements?.map { it.toDomain() }
    )
}
