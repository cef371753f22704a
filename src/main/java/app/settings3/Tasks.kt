package app.settings3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability

/**
 * Reloads the hotspot status whenever the reachable services change.
 */
class Tasks(private val manager: HotspotManager) : ServiceReachability.Listener {
    override fun accept(services: List<Service>) {
        manager.scheduleReload()
    }
}
