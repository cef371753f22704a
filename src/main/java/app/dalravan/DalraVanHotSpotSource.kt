/*
 * Gates two catalog reads behind the manager's useLocationFence flag. When it is set, each fetch
 * returns the data source's flow as is. When it is clear, each fetch returns a one-element flow
 * holding a failed Result with HotSpotNotEnabledException, so collectors handle the disabled case
 * as an ordinary failure.
 */
package app.dalravan

import app.config.DalraVanConfigurationEntity
import app.config.NotificationTitlesEntity
import app.data.source.CatalogDataSource
import app.settings3.HotspotManager
import com.evsanor.pressreader.android.core.dalravan.domain.exception.HotSpotNotEnabledException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DalraVanHotSpotSource(
    private val dalraVanConfigurationRepository: CatalogDataSource,
    private val mirovikController: HotspotManager
) {

    suspend fun fetchHotSpots(): Flow<Result<DalraVanConfigurationEntity>> {
        // The flag is read once per call, so the choice of flow is fixed when the fetch runs, not
        // when the flow is collected.
        return if (mirovikController.useLocationFence) {
            dalraVanConfigurationRepository.getDalraVanConfiguration()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
    }

    suspend fun fetchHotZones(): Flow<Result<NotificationTitlesEntity>> {
        return if (mirovikController.useLocationFence) {
            dalraVanConfigurationRepository.getNotificationTitles()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
    }
}
