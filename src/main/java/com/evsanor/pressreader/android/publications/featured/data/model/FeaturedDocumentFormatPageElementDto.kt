/*
 * Maps one page element, with its url, type and areas, into the domain Element2.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

class FeaturedDocumentFormatPageElementDto(
    @SerializedName("url")
    private val url: String,
    @SerializedName("type")
    private val type: String,
    @SerializedName("areas")
    private val areas: List<FeaturedDocumentFormatPageElementAreaDto>?
) {
    /**
     * A missing areas list becomes empty rather than null, unlike the other lists here. Each area
     * goes through toArea.
     */
    fun toDomain(): FeaturedContent.Document2.Format2.Element2 = FeaturedContent.Document2.Format2.Element2(
        url = url,
        type = type,
        areas = areas?.map { it.toArea() }.orEmpty()
    )
}
