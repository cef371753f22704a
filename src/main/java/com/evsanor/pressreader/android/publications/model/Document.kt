/*
 * Models a publication document as nested data classes: a document has formats, each format has
 * pages, each page has linked elements, and each element holds a list of rectangular areas.
 */
package com.evsanor.pressreader.android.publications.model

/**
 * id is typed Any, so callers must check its runtime type before treating it as a number or
 * string.
 */
data class Document(
    val id: Any,
    val title: String,
    val language: String?,
    val readingDirection: String?,
    val ownerId: Int?,
    val thumbnail: Thumbnail?,
    val formats: List<Format>?
) {
    data class Thumbnail(
        val width: Int?,
        val height: Int?,
        val imageId: String?
    )

    data class Format(
        val contentType: String?,
        val contentId: String?,
        val contentLength: Int?,
        val pages: List<Page>?
    ) {
        data class Page(
            val pageNumber: Int,
            val width: Int,
            val height: Int,
            val imageId: String?,
            val elements: List<Element>?
        )

        data class Element(
            val url: String,
            val type: String,
            val areas: List<Area>
        )

        data class Area(
            val x: Double,
            val y: Double,
            val width: Double,
            val height: Double,
        )
    }
}
