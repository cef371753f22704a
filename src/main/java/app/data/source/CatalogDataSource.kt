package app.data.source

import app.config.DalraVanConfigurationEntity
import app.config.NotificationTitlesEntity
import kotlinx.coroutines.flow.Flow

/**
 * Suspend-style fetches of the dalra van configuration and its notification titles.
 */
interface CatalogDataSource {

    /**
     * Retrieves [NotificationTitlesEntity] results from a data source.
     */
    suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesEntity>>

    /**
     * Retrieves [DalraVanConfigurationEntity] results from a data source.
     */
    suspend fun getDalraVanConfiguration(): Flow<Result<DalraVanConfigurationEntity>>
}
