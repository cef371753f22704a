/*
 * Runs an interests search for each query string. Any earlier request is cancelled first, and a
 * null or empty query resets the state to empty. Any other query calls SearchApi.searchActions,
 * retrying once, and delivers the outcome to InterestsAdapter or InterestsErrorHandler on the main
 * thread.
 */
package app.catalog3

import app.api.SearchApi
import app.ui4.Resource

class SearchQueryHandler(
    private val viewModel: InterestsViewHolder
) : Function1<String?, Unit> {
    override fun invoke(query: String?) {
        with(viewModel) {
            if (query.isNullOrEmpty()) {
                disposables.clear()
                stateResource.k(Resource.EmptyResource())
            } else {
                // Clearing first drops the previous observer, so a slow earlier response cannot
                // land after a newer query.
                disposables.clear()
                // retry(1) resubscribes once, so at most two attempts run before the error handler
                // is called.
                val single = SearchApi.searchActions(query, 8)
                    .retry(1)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val onResult = InterestsAdapter(viewModel)
                val onError = InterestsErrorHandler(viewModel)
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(onResult::invoke, onError::invoke)
                single.subscribe(observer)
                // Added after subscribing, so the next query, even an empty one, cancels it.
                disposables.add(observer)
            }
        }
    }
}
