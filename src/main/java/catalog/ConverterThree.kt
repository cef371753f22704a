package catalog

import androidx.room.Dao

/**
 * The DAO of the `recently_read` table (RecentlyReadLocalDto) of CatalogDatabase. CatalogDatabase_Impl names it among the DAOs
 * that need no type converters; nothing in the app queries it yet, so it declares no queries.
 */
@Dao
interface ConverterThree
