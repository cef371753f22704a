/*
 * Observes the selected service for one publication. When the service differs from the last one
 * seen, the listener remembers it and stores its id in token-provider preferences under a
 * cid-keyed name. It then reloads edition details, the service and the subscribe state.
 */
package app.publications4

import app.di2.AppComponent2
import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.atomic.AtomicReference

class PreferredServiceListener(
    private val lastSelectedService: AtomicReference<Service?>,
    private val cid: String,
    private val owner: PublicationViewModel
) : Observer<Service> {
    override fun onChanged(newSelectedService: Service) {
        // Repeated emissions of the same service are ignored, so the reloads run once per change.
        if (newSelectedService != lastSelectedService.get()) {
            lastSelectedService.set(newSelectedService)
            AppComponent2.getInstance().tokenProvider.prefs.edit()
                .putLong("Order-PreferService-$cid", newSelectedService.serviceId).apply()
            owner.loadEditionDetails(cid)
            owner.refreshService()
            owner.updateSubscribeEnabled()
        }
    }
}
