package app.data.source

import android.util.Pair
import app.settings3.HotspotManager

/**
 * Drops the repository's cached values so the next request goes back to the remote source.
 */
class MirovikResetListener(val owner: DefaultDalraVanConfigurationRepository
) : HotspotManager.StatusListener<Pair<String, Boolean>> {

    override fun accept(mirovik: Pair<String, Boolean>) {
        // Only a true flag clears the caches; a false status leaves them in place.
        if (mirovik.second){
            owner.dalraVanConfiguration = null
            owner.notificationTitles = null
        }

    }
}
