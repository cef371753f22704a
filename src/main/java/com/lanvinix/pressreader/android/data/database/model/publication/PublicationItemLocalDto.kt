package com.lanvinix.pressreader.android.data.database.model.publication

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A catalog publication stored in the `publications` table. The columns are those that CatalogDatabase_Impl creates and validates.
 */
@Entity(tableName = "publications")
data class PublicationItemLocalDto(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "cid") val cid: String,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "display_name") val displayName: String? = null,
    @ColumnInfo(name = "issn") val issn: String? = null,
    @ColumnInfo(name = "alternate_names") val alternateNames: String? = null,
    @ColumnInfo(name = "slug") val slug: String? = null,
    @ColumnInfo(name = "language") val language: String? = null,
    @ColumnInfo(name = "is_supplement") val isSupplement: Boolean,
    @ColumnInfo(name = "is_free") val isFree: Boolean,
    @ColumnInfo(name = "is_smart") val isSmart: Boolean,
    @ColumnInfo(name = "is_virtual") val isVirtual: Boolean,
    @ColumnInfo(name = "categories") val categories: String? = null,
    @ColumnInfo(name = "countries") val countries: String? = null,
    @ColumnInfo(name = "rank") val rank: Int? = null,
    @ColumnInfo(name = "display_name_lang") val displayNameLang: String? = null,
    @ColumnInfo(name = "country_slug") val countrySlug: String? = null,
    @ColumnInfo(name = "short_description") val shortDescription: String? = null,
    @ColumnInfo(name = "short_description_lang") val shortDescriptionLang: String? = null,
    @ColumnInfo(name = "full_description") val fullDescription: String? = null,
    @ColumnInfo(name = "full_description_lang") val fullDescriptionLang: String? = null,
    @ColumnInfo(name = "prn") val prn: String? = null,
    @ColumnInfo(name = "max_back_issues") val maxBackIssues: Int? = null,
    @ColumnInfo(name = "media") val media: String? = null,
    @ColumnInfo(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @ColumnInfo(name = "mastheads_color_image_id") val mastheadsColorImageId: String? = null,
    @ColumnInfo(name = "mastheads_white_image_id") val mastheadsWhiteImageId: String? = null,
    @ColumnInfo(name = "mastheads_width") val mastheadsWidth: Int? = null,
    @ColumnInfo(name = "mastheads_height") val mastheadsHeight: Int? = null,
    @ColumnInfo(name = "latestIssue_id") val latestIssueId: Long? = null,
    @ColumnInfo(name = "latestIssue_cid") val latestIssueCid: String? = null,
    @ColumnInfo(name = "latestIssue_key") val latestIssueKey: String? = null,
    @ColumnInfo(name = "latestIssue_issue_date") val latestIssueIssueDate: Long? = null,
    @ColumnInfo(name = "latestIssue_version") val latestIssueVersion: Int? = null,
    @ColumnInfo(name = "latestIssue_page_height") val latestIssuePageHeight: Int? = null,
    @ColumnInfo(name = "latestIssue_lage_width") val latestIssueLageWidth: Int? = null,
    @ColumnInfo(name = "publisher_id") val publisherId: Long? = null,
    @ColumnInfo(name = "publisher_name") val publisherName: String? = null
)
