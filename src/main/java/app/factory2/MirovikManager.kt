/*
 * Wraps the hotspot manager to expose a location-fence switch; setMode sends the new state to the
 * server, waits for the reply, then reports whatever the manager's fence flag holds.
 */
package app.factory2

import app.api.MirovikStatusRequest
import logging.Logger
import app.settings3.HotspotManager

class MirovikManager(
    private val mirovikController: HotspotManager
) : ControlSet {

    override fun isEnabled(): Boolean {
        return mirovikController.useLocationFence
    }

    override fun reset() {
        if (!mirovikController.isLocationOptedOut) {
            mirovikController.showMirovikNotice()
        }
    }

    override fun setMode(enabled: Boolean): Boolean {
        try {
            // blockingGet waits on the calling thread. A null result triggers a status fetch, and
            // any failure is reported and swallowed, so the returned flag may be unchanged.
            val result = MirovikStatusRequest.setMirovikEnabled(enabled).blockingGet()
            if (result == null) {
                mirovikController.fetchHotspotStatus(false)
            }
        } catch (ex: Exception) {
            Logger.getRoot().report(ex)
        }

        return mirovikController.useLocationFence
    }

    override fun refresh() {
        mirovikController.showMirovikNotice()
    }
}
