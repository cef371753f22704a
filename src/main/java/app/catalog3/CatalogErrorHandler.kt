/*
 * Handles a failed catalog load for one service and section: the previous resource is turned into
 * a recoverable error, cached under the same key and passed to the callback.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.core.catalog.Issue
import app.ui4.Resource
import kotlin.Pair

class CatalogErrorHandler(
    private val source: Resource<List<Issue>>,
    private val repository: CatalogRepository,
    private val key: Pair<Service, Section>,
    private val callback: (Resource<List<Issue>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        val newResource = source.copyError(
            "",
            true
        )
        repository.resultCache[key] = newResource
        callback(newResource)
    }
}
