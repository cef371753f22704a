package jk

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single

/**
 * In-memory cache of the subscription requests, one shared Single per service sync time, so that
 * callers share one request until the service syncs again or is removed.
 */
class CacheDataSource {
    val subscriptionsByService = HashMap<Long, Single<List<Subscription>>>()

    fun remove(service: Service) {
        subscriptionsByService.remove(service.lastSyncTime)
    }
}
