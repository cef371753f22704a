/*
 * Builds a SearchViewModel for featured content, with regions turned on unless the catalog is
 * disabled.
 */
package app.di2

import app.catalog3.SearchViewModel
import app.featured.data.FeaturedContentRepository
import dagger.internal.Factory

class FeaturedSearchFactory(
    val component: NavigationModule,
    val featuredRepositoryProvider: javax.inject.Provider<FeaturedContentRepository>
) : Factory<SearchViewModel> {

    override fun get(): SearchViewModel {
        val featuredRepository = this.featuredRepositoryProvider.get()
        // Requires that AppComponent2 has already been created, or getInstance() throws.
        val component = AppComponent2.getInstance()!!
        val catalogDisabled =
            component.getAppConfiguration()!!.catalogSettings.disabled == true
        return SearchViewModel(
            promotesLocals = false,
            regionsEnabled = !catalogDisabled,
            featuredContentRepository = featuredRepository
        )
    }
}
