package app.article

import android.util.Pair
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo

class MirovikUpdateListener(private val controller: TranslationController) : HotspotManager.StatusListener {

    /**
     * The status payload is ignored. The controller's current mirovik status decides between a
     * direct recompute and a full sync.
     */
    override fun accept(status: Pair<SponsorInfo, Boolean>) {
        if (controller.mirovikController.isHotspotDisabled()) {
            controller.updateAutoTranslation()
        } else {
            controller.syncState()
        }
    }
}
