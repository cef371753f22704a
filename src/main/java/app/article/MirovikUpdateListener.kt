package app.article

import android.util.Pair
import app.settings3.HotspotManager

class MirovikUpdateListener(private val controller: TranslationController) : HotspotManager.StatusListener {

    /**
     * The status payload is ignored. The controller's current mirovik status decides between a
     * direct recompute and a full sync.
     */
    override fun accept(status: Pair<*, *>?) {
        if (controller.mirovikController.currentStatus.isDisabled()) {
            controller.updateAutoTranslation()
        } else {
            controller.syncState()
        }
    }
}
