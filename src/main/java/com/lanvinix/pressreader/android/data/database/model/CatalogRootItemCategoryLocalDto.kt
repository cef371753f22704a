package com.lanvinix.pressreader.android.data.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A catalog category or country stored in the `publication_category` table. The columns are those that CatalogDatabase_Impl creates and validates.
 */
@Entity(tableName = "publication_category")
data class CatalogRootItemCategoryLocalDto(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "display_name") val displayName: String,
    @ColumnInfo(name = "slug") val slug: String,
    @ColumnInfo(name = "iso") val iso: String? = null,
    @ColumnInfo(name = "publications_count") val publicationsCount: Int,
    @ColumnInfo(name = "title_publication_cid") val titlePublicationCid: String? = null,
    @ColumnInfo(name = "is_country") val isCountry: Boolean,
    @ColumnInfo(name = "display_name_lang") val displayNameLang: String,
    @ColumnInfo(name = "image_url") val imageUrl: String? = null,
    @ColumnInfo(name = "category_type") val categoryType: String? = null
)
