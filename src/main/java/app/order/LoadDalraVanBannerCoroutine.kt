/*
 * Collects hot spot results from the view model's use case. Each successful result is turned into
 * a configuration item and stored in the view model state on the main dispatcher. Failed results
 * give null from getOrNull and are skipped, so the state keeps its previous item.
 */
package app.order

import app.settings.DalraVanConfigurationItem
import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

suspend fun loadDalraVanBanner(viewModel: NewOrderViewModel) {
    viewModel.getDalraVanUseCases.fetchHotSpots().collect { result ->
        val dalravan = result.getOrNull()
        dalravan?.let {
            withContext(Dispatchers.Main) {
                viewModel.updateState(
                    viewModel.state.value.copy(
                        dalraVanConfigurationItem = DalraVanConfigurationItem.fromEntity(it)
                    )
                )
            }
        }
    }
}
