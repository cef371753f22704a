package app.catalog3

import catalogcache.CatalogCacheCallable
import com.evsanor.pressreader.android.core.Service

class ServiceCatalogLoader(
    private val service: Service
) : Function1<Boolean, wt.u_2<*>> {
    /**
     * A cached catalog yields an empty list at once; otherwise the catalog cache is loaded.
     */
    override fun invoke(cached: Boolean): wt.u_2<*> {
        return if (cached) {
            wt.u_2.r(emptyList<Any>())
        } else {
            wt.u_2.q(CatalogCacheCallable(service, 1)).C(su.a_2.c)
        }
    }
}
