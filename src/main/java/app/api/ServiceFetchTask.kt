/*
 * Runs one of two background jobs, chosen by kind, and returns the result as Any. The caller must
 * cast according to the kind it passed.
 */
package app.api

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceFetchTask(val service: Service?, val kind: Int) : Callable<Any> {
    override fun call(): Any = when (kind) {
        // Kind 0 fetches thumbnail URLs without sending the service and returns them as a list in
        // response order.
        0 -> {
            val result = ArrayList<String>()
            val request = NdRequest("get-thumbnail-urls", false)
            request.includeService = false
            request.responseElement.getChild("thumbnailUrls").getChild("thumbnailUrl").setEndTextElementListener { result.add(it) }
            request.sendRequestDefault(service, null)
            result
        }
        else -> service.let {
            CatalogCache.getOrCreateCatalog(it, false)
                    .isEmpty
        }
    }
}
