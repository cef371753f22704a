package com.lanvinix.pressreader.android.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto

/**
 * The Room catalog cache: publications, their categories and the recently read issues. Its
 * implementation is the given CatalogDatabase_Impl, which Room.databaseBuilder finds by name.
 */
@Database(
    entities = [PublicationItemLocalDto::class, CatalogRootItemCategoryLocalDto::class, RecentlyReadLocalDto::class],
    version = 1
)
abstract class CatalogDatabase : RoomDatabase()
