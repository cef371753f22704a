/*
 * A Callable that gets or creates the catalog for one service from CatalogCache and clears it,
 * returning whatever clear() returns.
 */
package app.catalog3

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCatalogCallable(
    private val service: Service
) : Callable<Any?> {
    override fun call(): Any? {
        return CatalogCache.getOrCreateCatalog(service, false).clear()
    }
}
