/*
 * Maps a Boolean to a Single: true yields an empty list at once, while false runs
 * CatalogCacheCallable for the service on the IO scheduler, and the element type stays unchecked
 * as Single<*>.
 */
package app.catalog3

import catalogcache.CatalogCacheCallable
import com.evsanor.pressreader.android.core.Service

class ServiceCatalogLoader(
    private val service: Service
) : Function1<Boolean, io.reactivex.Single<*>> {
    override fun invoke(cached: Boolean): io.reactivex.Single<*> {
        return if (cached) {
            io.reactivex.Single.just(emptyList<Any>())
        } else {
            io.reactivex.Single.fromCallable(CatalogCacheCallable(service, 1)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }
}
