package app.catalog3

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** A failed catalog load: the filter's previous resource is cached again, marked as an error, and handed to the caller. */
class CatalogLoadErrorHandler(
    private val state: Resource<List<Issue>>,
    private val cache: CatalogCache,
    private val filter: NewspaperFilter,
    private val completion: (Resource<List<Issue>>) -> Unit
) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        timber.log.Timber.e(error as? Throwable)
        val result = state.copyError((error as? Throwable)?.message ?: "", true)
        cache.filterResults[filter] = result
        cache.filterLoading.remove(filter)
        completion(result)
    }
}
