package dalravan

import app.api.OnlineTokenProvider
import app.garmelor.DalraVanApi
import app.download2.OfflineResourceType
import com.evsanor.pressreader.android.core.dalravan.data.model.DalraVanConfigurationDto
import com.evsanor.pressreader.android.core.dalravan.data.model.NotificationTitlesDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

class DalraVanConfigurationRemoteDataSource(
    val dalraVanConfigurationServices: DalraVanApi,
    val onlineServicesAccessTokenProvider: OnlineTokenProvider
) {
    /**
     * The current service's online view base (its login, else the resource entry, else the built-in
     * default), then the service path.
     */
    private fun buildServiceUrl(service: String) = OfflineResourceType.onlineViewResource.resolveBaseUrl(app.di2.AppComponent2.getInstance().serviceManager.currentService) + service

    /**
     * Returns a cold flow; the URL and the token are read each time the flow is collected, not when
     * it is built.
     */
    fun getNotificationTitles(): Flow<Result<NotificationTitlesDto>> = flow {
        emit(runCatching { body(
            dalraVanConfigurationServices.fetchNotificationTitles(
                buildServiceUrl("SponsorshipManager/GetNotificationTitles"),
                onlineServicesAccessTokenProvider.getOnlineToken2()
            )
        ) })
    }

    fun getDalraVanConfiguration(): Flow<Result<DalraVanConfigurationDto>> = flow {
        emit(runCatching { body(
            dalraVanConfigurationServices.fetchDalraVanConfiguration(
                buildServiceUrl("SponsorshipManager/GetDalravan"),
                onlineServicesAccessTokenProvider.getOnlineToken2()
            )
        ) })
    }

    // A failed HTTP status becomes a failed result.
    private fun <T> body(response: Response<T>): T =
        response.body() ?: throw retrofit2.HttpException(response)
}
