/*
 * Carries one format of a featured document and maps it to Document2.Format2, turning each page
 * into its domain form.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatDto(
    @SerializedName("contentType")
    val contentType: String?,
    @SerializedName("contentId")
    private val contentId: String?,
    @SerializedName("contentLength")
    private val contentLength: Int?,
    @SerializedName("pages")
    private val pages: List<FeaturedDocumentFormatPageDto>?
) {
    fun toDomain(): FeaturedContent.Document2.Format2 = FeaturedContent.Document2.Format2(
        contentType = contentType,
        contentId = contentId,
        contentLength = contentLength,
        pages = pages?.map { it.toDomain() }
    )
}
