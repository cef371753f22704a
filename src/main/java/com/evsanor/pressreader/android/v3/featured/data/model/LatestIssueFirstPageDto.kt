/*
 * Holds the first page's width and height from the JSON and maps them into the domain Page used by
 * LatestIssueDto.toIssueSummary.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

data class LatestIssueFirstPageDto(
    @SerializedName("width")
    private val width: Int?,
    @SerializedName("height")
    private val height: Int?
) {
    /**
     * Nulls pass through unchanged, so the resulting Page may lack either dimension.
     */
    fun toPageSize(): FeaturedContent.Publication2.LatestIssue.Page {
        return FeaturedContent.Publication2.LatestIssue.Page(
            width = width,
            height = height
        )
    }
}
