package app.publications4

import app.di2.AppComponent2
import android.util.Pair
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo

/**
 * Recomputes access when a changed hotspot sponsorship arrives while the default service is
 * enabled.
 */
class ServicePairConsumer(
    private val owner: PublicationViewModel
) : HotspotManager.StatusListener {
    override fun accept(data: Pair<SponsorInfo, Boolean>) {
        owner.apply {
            val service = AppComponent2.getInstance().getServiceManager().getDefault()
            if (service != null && service.enabled && data.second) {
                refreshService()
                updateSubscribeEnabled()
            }
        }
    }
}
