/*
 * Holds a featured publication's data as immutable values with every field nullable, so absent
 * data stays null; masthead images and the latest issue, with its first page size, nest inside it.
 */
package com.evsanor.pressreader.android.publications.model

import java.util.Date

data class FeaturedPublication(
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
    val mastheads: Mastheads?,
    val rank: Int?,
    val latestIssue: LatestIssue?,
    val categories: List<Int>?,
    val countries: List<String>?
) {
    /**
     * The colour and white image ids share one width and height.
     */
    data class Mastheads(
        val colorImageId: String?,
        val whiteImageId: String?,
        val width: Int?,
        val height: Int?
    )

    data class LatestIssue(
        val id: Int?,
        val key: String?,
        val cid: String?,
        val issueDate: Date?,
        val version: Int?,
        val expungeVersion: Int?,
        val firstPage: FirstPage?,
    ) {
        /**
         * Only the first page's width and height are kept here.
         */
        data class FirstPage(
            val width: Int?,
            val height: Int?,
        )
    }

}
