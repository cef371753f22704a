package dalravan

import app.api.OnlineTokenProvider
import app.garmelor.DalraVanApi
import app.download2.OfflineResourceType

class DalraVanConfigurationRemoteDataSource(
    val dalraVanConfigurationServices: DalraVanApi,
    val onlineServicesAccessTokenProvider: OnlineTokenProvider
) {
    /**
     * A missing online view resource entry falls back to an empty prefix, leaving only the service
     * path.
     */
    private fun buildServiceUrl(service: String) = "${OfflineResourceType.onlineViewResource.peekEntry() ?: ""}$service"

    /**
     * Returns a deferred call; the URL and the token are read each time the lambda runs, not when
     * it is built.
     */
    fun getNotificationTitles(): suspend () -> Any? = {
        dalraVanConfigurationServices.fetchNotificationTitles(
            buildServiceUrl("SponsorshipManager/GetNotificationTitles"),
            onlineServicesAccessTokenProvider.onlineToken2
        )
    }

    fun getDalraVanConfiguration(): suspend () -> Any? = {
        dalraVanConfigurationServices.fetchDalraVanConfiguration(
            buildServiceUrl("SponsorshipManager/GetDalravan"),
            onlineServicesAccessTokenProvider.onlineToken2
        )
    }
}
