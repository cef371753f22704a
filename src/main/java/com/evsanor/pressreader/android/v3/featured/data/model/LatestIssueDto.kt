/*
 * Gson fills LatestIssueDto from the issue JSON, and toIssueSummary turns it into the domain
 * LatestIssue, handing the nested first page to LatestIssueFirstPageDto.toPageSize.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import java.util.Date

data class LatestIssueDto(
    @SerializedName("id")
    private val id: Int?,
    @SerializedName("key")
    private val key: String?,
    @SerializedName("cid")
    private val cid: String?,
    @SerializedName("issueDate")
    private val issueDate: Date?,
    @SerializedName("version")
    private val version: Int?,
    @SerializedName("expungeVersion")
    private val expungeVersion: Int?,
    @SerializedName("firstPage")
    private val firstPage: LatestIssueFirstPageDto?
) {
    /**
     * Only issueDate and the first page size are carried over; id, key, cid and the version fields
     * are dropped, and a missing firstPage gives a null page rather than an error.
     */
    fun toIssueSummary(): FeaturedContent.Publication2.LatestIssue {
        return FeaturedContent.Publication2.LatestIssue(
            issueDate = issueDate,
            firstPage = firstPage?.toPageSize()
        )
    }
}
