/*
 * Holds the state of a publication search. Queries pushed through search() are debounced and
 * handed to CatalogSearchAction on the main thread, and results land in resultState as Resource
 * values. The update and error handlers in this package write to resultState only while it still
 * equals the loading value of their own request. disposeRequests cancels the pending query and
 * publications observers, and clearResultsIfIdle resets both the filter and the results.
 */
package app.catalog3

import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import java.util.concurrent.TimeUnit
import app.ui4.Resource
import app.catalog4.ValueHolder as PageConfig
import app.catalog4.PublicationRepository

class PublicationsSearchViewModel {
    val queryRelay = io.reactivex.processors.PublishProcessor.create<PublicationsSearchQuery>()
    var queryDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null
    /**
     * It is written with setValue, so the writes, including the one in init, must run on the main
     * thread.
     */
    val resultState = androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>()
    var publicationsSubscription: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null
    val catalog = lazy { AppComponent2.get().settings }
    val paginator = PublicationRepository(PageConfig(18))
    var newspaperFilter: NewspaperFilter = NewspaperFilters.createDefault()
    var searchSubscription: io.reactivex.internal.subscribers.LambdaSubscriber<*>

    /**
     * search() uses its own sorting argument, not this field.
     */
    var sorting: PublicationRepository.SortOrder = PublicationRepository.SortOrder.Relevance

    init {
        resultState.setValue(Resource.EmptyResource())
        // onBackpressureLatest keeps only the newest query when the subscriber lags, so the
        // PublishProcessor does not fail with MissingBackpressureException.
        val source: io.reactivex.Flowable<PublicationsSearchQuery> = queryRelay.onBackpressureLatest()
        // debounce passes a query only after 300 ms with no newer one, so typing "a" and then "ab"
        // in quick succession runs a single search for "ab".
        searchSubscription = source
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CatalogSearchAction(this)::invoke) as io.reactivex.internal.subscribers.LambdaSubscriber<*>
    }

    /**
     * Each observer is disposed once and its reference is nulled, so repeated calls do nothing.
     */
    fun disposeRequests() {
        queryDisposable?.let {
            io.reactivex.internal.disposables.DisposableHelper.dispose(it)
            queryDisposable = null
        }
        publicationsSubscription?.let {
            io.reactivex.internal.disposables.DisposableHelper.dispose(it)
            publicationsSubscription = null
        }
    }

    /**
     * The filter is reset on every call. The method returns true only when a non-empty state was
     * replaced by empty, and false when the state was already empty.
     */
    fun clearResultsIfIdle(): Boolean {
        newspaperFilter = NewspaperFilters.createDefault()

        return if (resultState.getValue() !is Resource.EmptyResource<*>) {
            // This also replaces a loading value, so handlers still waiting on it will ignore
            // their late result.
            resultState.setValue(Resource.EmptyResource())
            true
        } else {
            false
        }
    }

    fun search(query: String, sorting: PublicationRepository.SortOrder) {
        queryRelay.onNext(
            PublicationsSearchQuery(
                query,
                sorting
            )
        )
    }
}
