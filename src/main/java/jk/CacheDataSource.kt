package jk

import app.network.request.DqRequest
import app.network.request.DqResponse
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

    // DQ replies kept until their expiry time, keyed by what the request sends.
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

    private fun keyOf(request: DqRequest) = "${request.activation}|${request.requestType}|${request.requestBody}"
}
