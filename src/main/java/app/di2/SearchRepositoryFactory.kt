/*
 * Builds an ItemStore from the provided PublicationsSearchViewModel and a new SearchViewModel.
 */
package app.di2

import app.catalog3.ItemStore
import app.catalog3.PublicationsSearchViewModel
import app.catalog3.SearchViewModel
import app.featured.data.FeaturedContentRepository
import dagger.internal.Factory

class SearchRepositoryFactory(
    val component: NavigationModule,
    val searchViewModelProvider: javax.inject.Provider<PublicationsSearchViewModel>,
    val featuredRepositoryProvider: javax.inject.Provider<FeaturedContentRepository>
) : Factory<ItemStore> {

    override fun get(): ItemStore {
        val searchViewModel = this.searchViewModelProvider.get()
        val featuredRepository = this.featuredRepositoryProvider.get()
        // Only the featured repository is passed to the SearchViewModel here, so promotesLocals
        // and regionsEnabled keep their defaults, unlike in FeaturedSearchFactory.
        return ItemStore(
            searchViewModel,
            SearchViewModel(featuredContentRepository = featuredRepository)
        )
    }
}
