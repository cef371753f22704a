package app.catalog3

import app.Initializer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import java.util.concurrent.TimeUnit
import app.ui4.Resource
import repository.PageConfig
import app.catalog4.PublicationRepository

class PublicationsSearchViewModel {
    val queryRelay = ru.b_2<PublicationsSearchQuery>()
    var queryDisposable: du.g_2<*>? = null
    val resultState = u4.m<Resource<PublicationsSearchResult>>()
    var publicationsSubscription: du.g_2<*>? = null
    val catalog = lazy { Initializer.get().catalog }
    /**
     * Page size 18 here must match the full-page check in PageSizeUpdater.
     */
    val paginator = PublicationRepository(PageConfig(18))
    var newspaperFilter: NewspaperFilter = NewspaperFilters.default()
    var searchSubscription: mu.c_2<*>

    var sorting: PublicationRepository.SortOrder = PublicationRepository.SortOrder.Relevance

    init {
        // Starts Empty so clearResultsIfIdle and the result handlers have a defined state to
        // compare.
        resultState.k(Resource.Empty())
        val source: wt.i_2<PublicationsSearchQuery> = fu.x(queryRelay)
        // Queries are debounced by 300 ms so only the last one of fast typing triggers a search.
        searchSubscription = source
            .e(300L, TimeUnit.MILLISECONDS)
            .p(su.a_2.b)
            .j(xt.a_2.a())
            .k(CatalogSearchAction(this)::invoke) as mu.c_2<*>
    }

    /**
     * Cancels the running query and publications requests and clears their references so they are
     * not disposed twice.
     */
    fun disposeRequests() {
        queryDisposable?.let {
            au.b_2.dispose(it)
            queryDisposable = null
        }
        publicationsSubscription?.let {
            au.b_2.dispose(it)
            publicationsSubscription = null
        }
    }

    /**
     * Always resets the filter to default; returns true only when shown results were actually
     * cleared.
     */
    fun clearResultsIfIdle(): Boolean {
        newspaperFilter = NewspaperFilters.default()

        return if (resultState.d() !is Resource.Empty<*>) {
            resultState.k(Resource.Empty())
            true
        } else {
            false
        }
    }

    /**
     * The query is sent through the debounced relay, not run at once.
     */
    fun search(query: String, sorting: PublicationRepository.SortOrder) {
        queryRelay.q(
            PublicationsSearchQuery(
                query,
                sorting
            )
        )
    }
}
