/*
 * Caches catalog issue lists per NewspaperFilter and starts a background load when a filter has no
 * usable entry. loadCatalog stores a loading state in filterResults, runs the issue task on the
 * computation scheduler and passes results and errors to helper callbacks on the main thread.
 * Those callbacks receive the cache itself and a shared issue list. Event-bus subscriptions made
 * at construction remove entries when services change or when favourite or featured publications
 * change, and every handler runs on the main thread.
 */
package app.catalog3

import app.account.FunctionAdapter2
import app.account.ConsumerWrapper
import app.catalog.db.NewspaperCatalogDao
import app.di2.AppComponent2
import app.events.FavoritesRefresh
import app.events.FeaturedChanged
import app.events.FeaturedRefresh
import app.events.PublicationFavoriteChanged
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.settings3.HotspotManager
import app.ui4.Resource
import app.ui4.isEmpty
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.rx2.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * This cache stores catalog loaded from service and is reset when service filters changes
 */
class CatalogCache(val repository: HotspotManager?) {
    /**
     * Also disposes the event-bus subscriptions added in init, so after this call the cache no
     * longer reacts to service, favourite or featured events.
     */
    fun clearAll() {
        this.filterLoading.clear()
        this.clearResults()
        this.disposables.clear()
    }

    fun clearResults() {
        this.filterResults.clear()
    }

    fun loadCatalog(
        filter: NewspaperFilter,
        loadCompletion: Function1<Resource<List<Issue>>, Unit>
    ): Resource<List<Issue>>? {
        var result = this.filterResults[filter]
        // A second request while a load is running starts nothing new; it only sets this filter's
        // flag in filterLoading.
        if (result is Resource.LoadingResource) {
            this.filterLoading[filter] = true
        } else if (result.isEmpty) {
            val state = (this.filterResults[filter]) ?: Resource.EmptyResource()
            // Only the filter's first service is loaded; with no service nothing starts and the
            // existing result, possibly null, is returned as it is.
            val service = filter.services.firstOrNull()

            if (service != null) {
                // Stored before subscribing, so a repeat call for the same filter takes the
                // LoadingResource branch instead of starting a duplicate load.
                this.filterResults[filter] = state.copyLoading()

                // One list per load, shared by SearchResultSelector and the success callback.
                val cache = ArrayList<Issue>()

                this.disposables.add(
                    Single.fromCallable(LoadIssuesTask(service))
                        .flatMap { SearchResultSelector(cache, this, filter)(it) }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            FunctionAdapter2(
                                ResultCacheLambda(
                                    this,
                                    filter,
                                    cache,
                                    state,
                                    loadCompletion
                                ), 3
                            ),
                            ConsumerWrapper(
                                CatalogLoadErrorHandler(
                                    state,
                                    this,
                                    filter,
                                    loadCompletion
                                ), 2
                            )
                        )
                )

                // Results are delivered later on the main thread, so this normally reads back the
                // loading copy stored above.
                result = this.filterResults[filter]
            }
        }

        return result
    }

    val disposables = CompositeDisposable()
    /**
     * Lookups depend on NewspaperFilter equality and hashing, since the filter object itself is
     * the key.
     */
    val filterResults = HashMap<NewspaperFilter, Resource<List<Issue>>>()
    val filterLoading = HashMap<NewspaperFilter, Boolean>()

    /**
     * The DAO is fetched from AppComponent2 on first access only, using the default synchronized
     * lazy mode.
     */
    val serviceLazy =
        lazy(CacheLazyValue)

    object CacheLazyValue : () -> NewspaperCatalogDao {
        override fun invoke(): NewspaperCatalogDao = AppComponent2.getInstance().settings
    }

    init {
        this.disposables.add(
            (EventBus.instance).ofType(ServiceFlagChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshFilters(this) }
        )

        this.disposables.add(
            (EventBus.instance).ofType(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(app.account.FunctionConsumer({ _ -> refreshFilters(this) }, 2))
        )

        this.disposables.add(
            (EventBus.instance).ofType(PublicationFavoriteChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // Entries are removed before the refresh event is posted, so any reload it
                    // triggers finds no stale Favorites entry.
                    removeFilters(
                        this,
                        FavoritesFilterPredicate
                    )
                    EventBus.instance.post(FavoritesRefresh())
                }
        )

        this.disposables.add(
            (EventBus.instance).ofType(FeaturedChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    removeFilters(
                        this,
                        FeaturedFilterPredicate
                    )
                    EventBus.instance.post(FeaturedRefresh())
                }
        )
    }

    private companion object {
        /**
         * @param filter - predicate to find filter to remove
         */
        fun removeFilters(catalog: CatalogCache, filter: Function1<NewspaperFilter, Boolean>) {
            // Keys are copied into a list first, because removing while iterating the live key set
            // would throw ConcurrentModificationException.
            val filtersToRemove = catalog.filterResults.keys.filter(filter)
            filtersToRemove.forEach {
                catalog.filterResults.remove(it)
                catalog.filterLoading.remove(it)
            }
        }

        fun refreshFilters(catalog: CatalogCache) {
            val activeServices =
                AppComponent2.getInstance().getServiceManager().getAll()
            val iterator = catalog.filterResults.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // An entry is dropped when its filter's first service is not among the services
                // the service manager currently returns.
                if (next.key.services.firstOrNull() !in activeServices
                ) iterator.remove()
                // Runs for every visited entry, so loading flags are cleared for kept filters as
                // well as removed ones.
                catalog.filterLoading.remove(next.key)
            }
        }
    }
}
