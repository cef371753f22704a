/*
 * Models featured content as a closed set of three cases (Empty, a publication record and a
 * document record), whose nested data classes describe issues, thumbnails, formats, pages, page
 * elements and rectangular areas, all compared by value.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import java.util.Date

/**
 * Sealed, so a when over FeaturedContent can be exhaustive without an else branch, and adding a
 * case makes each such when fail to compile.
 */
sealed interface FeaturedContent {
    data object Empty : FeaturedContent

    /**
     * Every field is nullable, so consumers must handle any of them being absent.
     */
    data class Publication2(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?
    ) : FeaturedContent {
        data class LatestIssue(
            val issueDate: Date?,
            val firstPage: Page?
        ) {
            data class Page(
                val width: Int?,
                val height: Int?
            )
        }
    }

    /**
     * Only id and title are required, and id is typed Any, so callers must check its runtime type
     * before use.
     */
    data class Document2(
        val id: Any,
        val title: String,
        val language: String?,
        val readingDirection: String?,
        val ownerId: Int?,
        val thumbnail: Thumbnail?,
        val formats: List<Format2>?
    ) : FeaturedContent {
        data class Thumbnail(
            val width: Int?,
            val height: Int?,
            val imageId: String?
        )

        data class Format2(
            val contentType: String?,
            val contentId: String?,
            val contentLength: Int?,
            val pages: List<Page>?
        ) {
            /**
             * Unlike the other page and thumbnail types, number and size here are non-null.
             */
            data class Page(
                val pageNumber: Int,
                val width: Int,
                val height: Int,
                val imageId: String?,
                val elements: List<Element2>?
            )

            data class Element2(
                val url: String,
                val type: String,
                val areas: List<Area>
            )

            /**
             * Coordinates and sizes are Doubles, so fractional positions are kept.
             */
            data class Area(
                val x: Double,
                val y: Double,
                val width: Double,
                val height: Double
            )
        }
    }
}
