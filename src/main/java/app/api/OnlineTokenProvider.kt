/*
 * Returns the online token for the default service, or an empty string when there is no default
 * service or that service is not reachable.
 */
package app.api

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.AuthService

class OnlineTokenProvider (val serviceManager: ServiceManager, val serviceReachability: ServiceReachability) {

    fun getOnlineToken2(): String {
        val service: Service? = serviceManager.getDefault()
        return service?.let {
            if (serviceReachability.isReachable(service)) {
                AuthService.getOnlineToken(service)
            } else {
                ""
            }
        } ?: ""
    }
}
