/*
 * Turns a PingInput into an IngestPingData by adding input fields and pending conversions to the
 * shared base snapshot, then sends it to the ingest endpoint. The send step clears only the
 * conversions it saw and stores the send time.
 */
package app.ping

import tracking.SessionClock
import app.http.Endpoint
import app.http.PingClient
import app.storage.PingStorage
import com.galrerel.compass.core.model.PingData
import com.galrerel.compass.core.model.compass.IngestPingData
import kotlinx.coroutines.launch
import session.SessionTracker

class IngestPingUseCase constructor(val api: PingClient, override val memory: SessionTracker, override val storage: PingStorage) : BasePingUseCase<PingInput, IngestPingData>(api, memory, storage) {

    /**
     * The input must be a PingInput, or the cast throws ClassCastException. The conversions are
     * captured before the base snapshot is built. If buildPingData returns null, this returns null
     * too.
     */
    fun createPingData(input: Any): PingData? {
        input as PingInput
        val conversions = memory.events.toList()
        val data = buildPingData()
        var conversionList: String? = null
        var output: IngestPingData? = null
        if (data != null) {
            // A missing retry count is sent as 0.
            val retries = input.retries ?: 0
            val lastPingTime = storage.lastPingTime()
            val pingCount = input.pingCount.toInt()
            val timestamp = memory.page?.timestamp ?: 0L
            if (!conversions.isEmpty()) {
                // For example, the events "a" and "b" give "a,b". With no events the list stays
                // null.
                conversionList = conversions.joinToString(",")
            }
            output = IngestPingData(
                data.a(), data.i(), input.conversionId, input.conversionId, data.f(), data.e(), data.d(), data.h(),
                input.sequence, data.b(), data.j(), data.g(), memory.attributes, memory.tags, storage.extras(),
                storage.labels(), retries, data.c(), lastPingTime, pingCount, timestamp, conversionList, data.k(),
                memory.retryCount!!, storage.consent()
            )
        }
        return output
    }

    /**
     * The input must be an IngestPingData, or the cast throws. If send throws, no events are
     * removed and no ping time is saved.
     */
    fun ingest(input: PingData) {
        input as IngestPingData
        // Conversions pending at send time; only these are cleared afterwards.
        val conversions = memory.events.toList()
        // The time is taken before sending, so the saved ping time marks when the send began.
        val epochMillis = SessionClock.now()
        api.send(Endpoint.INGEST, input)
        // Events added while the send was running stay queued for the next ping.
        memory.events.removeAll(conversions)
        // The time is saved in a coroutine launched on the storage scope, so this method returns
        // before the write completes.
        storage.scope.launch { storage.savePingTime(epochMillis) }
    }
}
