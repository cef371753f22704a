/*
 * Rebuilds the local-store filter list after a change, from the current filter and whether
 * downloaded content exists. It then pushes the new list into both the cached filters resource and
 * the live filter state.
 */
package app.publications4

import app.catalog.ui.FilterListCache
import app.ui4.Resource

class FilterUpdateCallback(
    private val viewModel: PublicationsHubViewModel
) : (Boolean) -> Unit{

    override fun invoke(isTablet: Boolean) {
        val prev = viewModel.localStoreFilters.data
        // Nothing is rebuilt until filters have been loaded once.
        if (prev == null) {
            return
        }
        viewModel.updateDownloadFlag()
        val cache = FilterListCache.instance
        // Evicting first makes loadFilters recompute rather than return the cached list for this
        // filter.
        cache.evict(prev.filter)
        val filters = cache.loadFilters(viewModel.hasDownloadedContent, prev.filter, isTablet)
        if (filters.isEmpty()) {
            return
        }
        viewModel.localStoreFilters = Resource.SuccessResource(PublicationsHubViewModel.LocalStoreFilters(prev.filter, filters), false)
        val stateValue = viewModel.localStoreState.value
        if (stateValue != null) {
            viewModel.localStoreState.setValue(
                FilterDataSource.FilterData(
                stateValue.categories,
                stateValue.countries,
                stateValue.languages,
                stateValue.regions,
                filters
            )
            )
        }
    }
}
