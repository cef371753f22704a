/*
 * Clears the repository's cached configuration and titles when the hotspot manager reports a
 * status whose flag is true.
 */
package app.data.source

import android.util.Pair
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo

class MirovikResetListener(val owner: DefaultDalraVanConfigurationRepository
) : HotspotManager.StatusListener {

    override fun accept(mirovik: Pair<SponsorInfo, Boolean>) {
        // A false flag leaves the cache intact.
        if (mirovik.second){
            owner.dalraVanConfiguration = null
            owner.notificationTitles = null
        }

    }
}
