/*
 * Turns repository search results into SearchState updates, forwards typed characters to the
 * repository, and builds the NewspaperFilter used by the search callers. searchResults only calls
 * updateState as a side effect and yields Unit, so observing it is what drives state changes.
 * buildFilter combines the filter field with the app configuration. getSearchText reads the
 * keyword from the repository's own filter rather than from the filter field. onCleared clears the
 * disposables and cancels any running repository search.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.config2.AppConfig
import app.catalog3.SearchViewModel
import app.contract.BaseViewModel
import app.contract.TagContract
import app.contract.ViewState
import app.ui4.Resource
import app.publications4.SearchResult
import androidx.lifecycle.map

internal class PublicationsSearchViewModel(
    val searchRepository: SearchViewModel,
    val appConfiguration: AppConfig
) : BaseViewModel<TagContract, ViewState, ContentCardSource>() {

    var subscribed: Boolean? = null
    var disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Because this is a LiveData map, the block runs only while the resulting LiveData has an
     * active observer. No state updates happen before something observes it.
     */
    val searchResults = searchRepository.resultState.map<Resource<PublicationsSearchResult>, Unit> {
        @Suppress("NAME_SHADOWING")
        val result = it.withData(
            it.data?.let {
                // Each newspaper is wrapped as a publication hub item; when newspapers.data is
                // null the result gets an empty list, which the renderer shows as a no-results
                // message.
                SearchResult(
                    it.filter,
                    it.newspapers.data?.map {
                        HubItemView.Publication(
                            HubItem.Newspaper(newspaper = it)
                        )
                    } ?: emptyList(),
                    it.countries,
                    it.categories,
                    it.languages,
                    it.regions,
                    it.customCategories
                )
            }
        )


        // The Resource kind picks the state: an error passes its message and fromCache, success
        // passes the converted data, loading becomes SearchLoading, and empty becomes SearchIdle.
        when (result) {
            is Resource.ErrorResource -> updateState(
                SearchState.SearchError(
                    result.message,
                    result.fromCache
                )
            )

            is Resource.SuccessResource -> updateState(
                SearchState.SearchResultProvided(
                    result.data
                )
            )

            is Resource.LoadingResource -> updateState(
                SearchState.SearchLoading
            )

            is Resource.EmptyResource -> updateState(
                SearchState.SearchIdle
            )
        }
    }


    var filter: NewspaperFilter? = null
    var query: String = ""

    override fun onCleared() {
        disposables.clear()
        searchRepository.cancelSearch()
    }

    override fun handleAction(event: TagContract) {
        // The cast throws ClassCastException for any TagContract that is not a SearchAction.
        when (val searchEvent = event as SearchAction) {
            SearchAction.ClearSearch -> updateState(SearchState.SearchIdle)
            is SearchAction.SearchCharacter -> searchRepository.submitQuery(searchEvent.query)
        }
    }

    fun buildFilter(): NewspaperFilter {
        var returnFilter = filter
        // Start from a default filter, carrying over only the books section and the keyword
        if (appConfiguration.catalogSettings.useDefaultSearchFilter) {
            returnFilter = NewspaperFilters.createDefault().apply {
                // The match is case-sensitive: a path of "books/new" becomes "books", while
                // "Books" keeps the default path.
                if (filter?.path?.contains("books", ignoreCase = false) == true) {
                    path = "books"
                }
                filterKeyword = filter?.filterKeyword
            }
        }
        // When the default-filter setting is off and no filter has been set, a new default filter
        // is returned each call, so changes to it are not kept.
        return returnFilter ?: NewspaperFilters.createDefault()
    }

    /** Once the services are known, a query already typed is searched again over them. */
    fun onServicesLoaded() {
        val text = getSearchText()
        if (text.isNotEmpty()) searchRepository.search(text)
    }

    fun getSearchText(): String {
        // A null keyword yields "", so callers can test isNotEmpty without a null check.
        return searchRepository.filter.filterKeyword ?: ""
    }

    /**
     * The screen starts in the loading state until the first result arrives.
     */
    override fun createInitialState(): ViewState = SearchState.SearchLoading
}
