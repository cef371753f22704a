/*
 * Serves notification titles and configuration from in-memory fields, falling back to the remote
 * source and caching each successful result; a hotspot status listener clears both fields.
 */
package app.data.source

import app.config.DalraVanConfigurationEntity
import app.config.NotificationTitlesEntity
import app.extensions.mapResult
import app.settings3.HotspotManager
import dalravan.DalraVanConfigurationRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

class DefaultDalraVanConfigurationRepository(
    mirovikController: HotspotManager,
    val dalraVanConfigurationRemote: DalraVanConfigurationRemoteDataSource
) : CatalogDataSource {

    var dalraVanConfiguration: DalraVanConfigurationEntity? = null
    var notificationTitles: NotificationTitlesEntity? = null

    init {
        // clear data when changing the hot zone
        mirovikController.observeStatus(MirovikResetListener(this))
    }

    override suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesEntity>> {
        // A cached value is returned as a one-element flow without contacting the remote source.
        notificationTitles?.let { return flowOf(Result.success(it)) }
        val config = dalraVanConfigurationRemote.getNotificationTitles()
            .mapResult { it.toTitles() }
            .onEach { it.getOrNull()?.let { info -> notificationTitles = info } }
        return config
    }

    override suspend fun getDalraVanConfiguration(): Flow<Result<DalraVanConfigurationEntity>> {
        dalraVanConfiguration?.let { return flowOf(Result.success(it)) }
        val config = dalraVanConfigurationRemote.getDalraVanConfiguration()
            .mapResult { it.toConfig() }
            .onEach { it.getOrNull()?.let { info -> dalraVanConfiguration = info } }
        return config
    }

}
