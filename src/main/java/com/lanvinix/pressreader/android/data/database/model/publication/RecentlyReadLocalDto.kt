package com.lanvinix.pressreader.android.data.database.model.publication

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The latest read issue of one publication, in the `recently_read` table. The columns are those that CatalogDatabase_Impl creates and validates.
 */
@Entity(tableName = "recently_read")
data class RecentlyReadLocalDto(
    @PrimaryKey
    @ColumnInfo(name = "cid") val cid: String,
    @ColumnInfo(name = "date") val date: Long? = null,
    @ColumnInfo(name = "width") val width: Int? = null,
    @ColumnInfo(name = "height") val height: Int? = null
)
