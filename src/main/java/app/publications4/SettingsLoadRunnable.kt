/*
 * When a service exists, blocks on its thumbnail URL lookup and stores the result in filterText.
 */
package app.publications4

import app.api.ImageUrlProvider
import io.reactivex.functions.Action

class SettingsLoadRunnable(
    private val owner: PublicationViewModel
) : Action {
    override fun run() {
        val service = owner.getService()
        if (service != null) {
            owner.filterText = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
        }
    }
}
