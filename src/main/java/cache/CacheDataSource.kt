package cache

import app.network.request.DqRequest
import app.network.request.DqResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single

/**
 * Keeps DQ replies in memory until their expiry time, keyed by what the request sends, and the
 * subscription list requests of each service, keyed by its lastSyncTime.
 */
class CacheDataSource {

    val subscriptionsByService = HashMap<Long, Single<List<Subscription>>>()

    private val responses = HashMap<String, Pair<DqResponse, Long>>()

    /** The saved reply of an equal request, or null when there is none or it has expired. */
    @Synchronized
    fun restore(request: DqRequest): DqResponse? {
        val key = keyOf(request)
        val entry = responses[key] ?: return null
        if (entry.second <= System.currentTimeMillis()) {
            responses.remove(key)
            return null
        }
        return entry.first
    }

    /** expiresAt is a wall-clock time in milliseconds. */
    @Synchronized
    fun save(request: DqRequest, response: DqResponse, expiresAt: Long) {
        responses[keyOf(request)] = Pair(response, expiresAt)
    }

    fun remove(service: Service) {
        subscriptionsByService.remove(service.lastSyncTime)
    }

    private fun keyOf(request: DqRequest) = "${request.activation}|${request.requestType}|${request.requestBody}"
}
