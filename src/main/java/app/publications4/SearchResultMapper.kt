/*
 * Transforms a publications search resource into the hub's search result, keeping the resource's
 * state and replacing its data. Featured documents come first, and the mapped publications follow
 * them. If the list view model's filter has a country, the country list is narrowed to that single
 * entry.
 */
package app.publications4

import app.ui4.Resource
import app.util.ListUtils
import app.util.mergeLists
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.toFeaturedDocument

class SearchResultMapper(
    private val hubContext: PublicationsListViewModel
) : (Resource<*>) -> Resource<*>{
    override fun invoke(previousResult: Resource<*>): Resource<*> {
        val featuredDocs = mutableListOf<HubItemView<*>>()
        with(hubContext) {
            val filter = searchRepository.filter

            // Featured documents are added only in hot-spot featured mode with no category,
            // country, region, language or group filter set.
            if (filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot && filter.category == null && filter.country == null && filter.region == null && filter.language == null && filter.group == null) {
                featuredDocs.addAll(featuredContentRepository.getFeaturedPublications().map { document ->
                    HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(document.toFeaturedDocument()))
                })
            }
        }

        // Data that is not a PublicationsSearchResult, including null, yields the same resource
        // with null data.
        val currentResult = previousResult.data as? PublicationsSearchResult ?: return  previousResult.withData(null)

        val filterCountry = hubContext.filter?.country

        val filterCountries = filterCountry?.let { ListUtils.singletonList(it) }

        // With no current service, the result counts as online.
        val isOffline = app.di2.AppComponent2.getInstance().getServiceManager().currentService?.isOffline ?: false

        // Filters are hidden only in hot-spot featured mode while the current service is offline.
        val newResult = SearchResult(
            filter = currentResult.filter,
            newspapers = mergeLists(featuredDocs, hubContext.mapToHubItems(currentResult.newspapers)),
            countries = filterCountries ?: currentResult.countries,
            categories = currentResult.categories,
            languages = currentResult.languages,
            regions = currentResult.regions,
            customCategories = currentResult.customCategories,
            hideFilters = currentResult.filter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot && isOffline
        )

        return previousResult.withData(newResult)
    }
}
