/*
 * Caches a loaded issue list for a service and section, notifies the callback, then reloads once
 * if a refresh was pending.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.Section
import app.ui4.Resource
import kotlin.Pair

class CatalogResultUpdater(
    private val repository: CatalogRepository,
    private val key: Pair<Service, Section>,
    private val previousItems: List<Issue>,
    private val result: Resource<List<Issue>>,
    private val callback: (Resource<List<Issue>>) -> Unit
) : (Any?) -> Unit {

    override fun invoke(list: Any?) {
        // The pending flag is read first; a missing entry counts as no pending refresh.
        val hasOldContent = repository.pendingRefreshes[key] ?: false

        // The same list instance means nothing changed, so the earlier resource is reused; a null
        // list skips both caching and callback.
        if (list === previousItems) {
            repository.resultCache[key] = result
            callback(result)
        } else if (list != null) {
            val newResource = result.copySuccess(list as List<Issue>)
            repository.resultCache[key] = newResource
            callback(newResource)
        }

        if (!hasOldContent) return
        repository.pendingRefreshes.remove(key)
        repository.load(key, callback)
    }
}
