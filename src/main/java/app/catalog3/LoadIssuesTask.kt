package app.catalog3

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

/** Runs before the stored issues of a service are queried: true (skip the query) while its catalog holds nothing. */
class LoadIssuesTask(private val service: Service) : Callable<Boolean> {
    override fun call(): Boolean = CatalogCache.getOrCreateCatalog(service, false).isEmpty

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
