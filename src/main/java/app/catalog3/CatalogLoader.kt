/*
 * Loads the default service's issue list and caches the outcome as a Resource, one load at a time.
 * Only the empty state starts a load. A call made while a load runs just sets hasPending and gets
 * the loading state back. clear disposes the running load and resets both values.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import app.di2.AppComponent2
import app.ui4.Resource

class CatalogLoader {
    /**
     * Starts empty. load moves it to loading, and the error handler moves it to error. Any state
     * other than empty is returned unchanged until clear resets it.
     */
    var cachedState: Resource<List<Issue>> = Resource.EmptyResource()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    var hasPending = false

    val catalog = lazy {
        AppComponent2.instance.settings
    }

    /** Drops a running load and the cached state. */
    fun clear() {
        disposables.clear()
        hasPending = false
        cachedState = Resource.EmptyResource()
    }

    fun load(completion: (Resource<List<Issue>>) -> Unit): Resource<List<Issue>> {
        val last = cachedState
        // A call during a running load starts no second request; it only records that one was
        // asked for.
        if (last is Resource.LoadingResource) {
            hasPending = true
        } else if (last is Resource.EmptyResource) {
            val serviceToLoad = AppComponent2.instance.serviceManager.getDefault()

            // With no default service, nothing starts and the empty state is returned.
            if (serviceToLoad != null) {
                cachedState = last.copyLoading()

                // This one list instance is handed to both the mapper and the success callback.
                val list = ArrayList<Issue>()

                val empty = CatalogEmptyMapper(list, serviceToLoad, this)
                val source = LoadIssuesTask(serviceToLoad)
                val single = io.reactivex.Single.fromCallable(source).flatMap(empty::invoke)
                // Work runs on the computation scheduler and results arrive on the main thread, so
                // cachedState and completion are touched there.
                val catalog = single
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val success = CatalogLoadCallback(list, this, last, completion)
                val disposable = catalog.subscribe(success, {
                    // On failure the state becomes an error with an empty message and the flag set
                    // to true, and completion receives it.
                    cachedState = cachedState.copyError("", true)
                    completion.invoke(cachedState)
                })
                // Kept so clear can dispose the running load.
                disposables.add(disposable)
            }
        }
        // Returns the loading state for a freshly started load, otherwise the cached value as it
        // was.
        return cachedState
    }
}
