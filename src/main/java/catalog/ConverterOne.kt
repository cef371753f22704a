package catalog

import androidx.room.Dao

/**
 * The DAO of the `publications` table (PublicationItemLocalDto) of CatalogDatabase. CatalogDatabase_Impl names it among the DAOs
 * that need no type converters; nothing in the app queries it yet, so it declares no queries.
 */
@Dao
interface ConverterOne
