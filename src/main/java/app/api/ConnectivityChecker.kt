package app.api

import app.config2.AppConfig
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException

class ConnectivityChecker(appConfiguration: AppConfig) {
    val checkConnectivity = appConfiguration.appMode.alwaysOnline

    /**
     * Checks server availability
     *
     * @param service PressReader [Service] instance
     * @param timeout ping timeout
     *
     * @return true, if server is online
     */
    fun isServerReachable(service: Service?, timeout: Int): Boolean {
        var connected = false
        // Without a network there is no ping at all.
        if (!NetworkUtils.isNetworkConnected()) return false

        val isOffline = service != null && service.offline

        // Offline services wait at least 1000 ms, for example a timeout of 200 becomes 1000.
        val pingTimeout = if (isOffline) Math.max(timeout, 1000) else timeout
        // fallback ping timeout, shorter for offline services
        val defaultPing = if (isOffline) 5000
        else 30000

        // In always-online mode no ping is sent; otherwise a failed first ping is retried once
        // with the fallback timeout.
        connected = checkConnectivity
                || ping(service, pingTimeout)
                || ping(service, defaultPing)

        return connected
    }

    /**
     * Checks server availability
     *
     * @param service PressReader [Service]
     * @param timeout request timeout
     *
     * @return - true if ping succeeded
     */
    fun ping(service: Service?, timeout: Int): Boolean {
        val ndRequest = NdRequest("ping", false)
        ndRequest.includeService = false
        ndRequest.includeClientInfo = false
        // The same timeout is passed twice; a ResponseException still counts as reachable.
        return try {
            ndRequest.sendRequest(service, null, timeout, timeout)
            true
        } catch (e: ResponseException) {
            // the server answered, so it is reachable
            timber.log.Timber.e(e)
            true
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            false
        }
    }
}
