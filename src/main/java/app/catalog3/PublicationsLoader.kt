/*
 * Loads the category list for the current service and caches it in state as a Resource. A load
 * runs LoadIssuesTask on the IO scheduler and feeds its Boolean through FilterListLoader. On the
 * main thread, PublicationsLoadCallback or LoadErrorHandler then receives the outcome, writes
 * state and calls completion. A request that arrives during a load sets fetchTriggered, and the
 * callback replays it afterwards.
 */
package app.catalog3

import app.di2.AppComponent2 as Initializer
import app.catalog.Category
import com.evsanor.pressreader.android.core.Service
import app.ui4.Resource
import app.ui4.toLoading

class PublicationsLoader {
    var mainImage: String? = null
    var fetchTriggered = false
    val schedulers = io.reactivex.disposables.CompositeDisposable()
    var state: Resource<List<Category>> = Resource.EmptyResource()

    /**
     * Returns the cached state only when it is neither loading nor empty. Otherwise it returns
     * null and, if a service is current, starts a load whose outcome comes through completion;
     * with no service, nothing happens.
     */
    fun load(completion: (Resource<List<Category>>) -> Unit): Resource<List<Category>>? {
        var result: Resource<List<Category>>? = null
        if (state is Resource.LoadingResource<*>) {
            // a request made while loading is repeated once the running load completes
            fetchTriggered = true
        } else if (state is Resource.EmptyResource<*>) {
            if (currentService() != null) {
                val previous = state
                // The pre-load state is kept so the callback can restore it when nothing was
                // fetched.
                state = previous.toLoading()
                // A fresh list whose identity marks FilterListLoader's no-fetch branch.
                val categories = ArrayList<Category>()
                val filterLoader = FilterListLoader(categories, this)
                val single = io.reactivex.Single.fromCallable(LoadIssuesTask(currentService()!!))
                    .flatMap(filterLoader::invoke)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val callback = PublicationsLoadCallback(categories, this, previous, completion)
                val errorHandler = LoadErrorHandler(this, completion)
                // Kept in the composite so clear() can cancel the load before its callbacks run.
                schedulers.add(single.subscribe(callback::invoke, errorHandler::invoke))
            }
        } else {
            result = state
        }
        return result
    }

    /** Drops a running load and the loaded categories. */
    fun clear() {
        schedulers.clear()
        fetchTriggered = false
        // Back to empty, so the next load() fetches again.
        state = Resource.EmptyResource()
    }

    /**
     * Read anew on each call, which is why load() checks it for null first.
     */
    fun currentService(): Service? = Initializer.get().serviceManager.currentService
}

class PublicationsLoadCallback(
    private val categories: List<Category>,
    private val loader: PublicationsLoader,
    private val state: Resource<List<Category>>,
    private val completion: (Resource<List<Category>>) -> Unit
) : Function1<Pair<List<Category>, String>, Unit> {
    override fun invoke(pair: Pair<List<Category>, String>) {
        val first = pair.first
        // Identity, not equality: only the list created in load() counts, so a fetched empty list
        // is still stored as a success.
        if (first === categories) {
            // nothing was fetched: restore the state from before the load
            loader.state = state
        } else {
            loader.mainImage = pair.second
            loader.state = Resource.SuccessResource(first, false)
        }

        // completion sees the state just stored, before any replayed load starts.
        completion(loader.state)

        if (loader.fetchTriggered) {
            loader.fetchTriggered = false
            // previous is always empty, because load only starts from empty. After a restore, this
            // call starts a new load; after a success, it just returns the cached state without
            // calling completion.
            loader.load(completion)
        }
    }
}
