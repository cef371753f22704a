package app.publications4

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores each emitted Braze cards list on the view model and reloads the sections when the
 * list is not empty.
 */
class BrazeCardsCollector(
    private val viewModel: PublicationsHubViewModel
) : FlowCollector<List<*>>{
    override suspend fun emit(value: List<*>) {
        // The list is stored even when empty, replacing earlier banners.
        viewModel.bannerItems = value
        // An empty list skips the reload.
        if (value.isNotEmpty()) {
            viewModel.loadSections()
        }
    }
}
