/*
 * Collects the fetchHotZones flow and, for each item that holds a value, switches to the main
 * dispatcher. There it copies the item's four title fields into the state's notificationTitlesItem
 * and then refreshes subscription info. invoke suspends until the flow completes.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import app.settings.NotificationTitlesItem

class MirovikObserverCoroutine(private val viewModel: NewOrderViewModel) {
    suspend operator fun invoke() = viewModel.getDalraVanUseCases.fetchHotZones().collect {
        // Items with no value, where getOrNull returns null, are skipped and leave the state
        // unchanged.
        it.getOrNull()?.let {
            withContext(Dispatchers.Main) {
                viewModel.updateState(viewModel.state.value.copy(notificationTitlesItem = NotificationTitlesItem(
                    it.broughtBy,
                    it.complimentaryAccess,
                    it.featuredCarouselTitle,
                    it.sponsorBy
                )))
                viewModel.updateSubscriptionInfo()
            }
        }
    }
}
