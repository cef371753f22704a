/*
 * Builds a PingData snapshot from the session tracker and ping storage, making sure the tracker
 * has a session before anything is read. Subclasses supply the tracker and storage by overriding
 * the abstract properties, and their own send logic starts from this snapshot.
 */
package app.ping

import tracking.SessionClock
import app.http.PingClient
import app.storage.PingStorage
import com.galrerel.compass.core.model.PingData
import kotlinx.coroutines.runBlocking
import session.SessionTracker

abstract class BasePingUseCase <T, Y : PingData> constructor(api: PingClient, memory: SessionTracker, storage: PingStorage) {

    abstract val memory: SessionTracker

    abstract val storage: PingStorage

    /**
     * A session is created and stored on the tracker before the page check, so one exists
     * afterwards even when this returns null for a missing page.
     */
    fun buildPingData(): PingData? {
        val now = SessionClock.now()
        val tracker = memory
        var session = tracker.session
        if (session == null) {
            session = tracker.createSession()
            tracker.session = session
        }
        // Without a current page there is nothing to report.
        val listener = memory.page ?: return null
        // A missing session id, referrer or page title falls back to an empty string rather than
        // null.
        val sessionId = memory.sessionId ?: ""
        val startedAt = session.startedAt
        val pageId = listener.id
        val referrer = memory.source ?: ""
        val title = memory.page?.title ?: ""
        // Each storage read runs inside runBlocking and blocks the calling thread until it
        // finishes; the user type read does not use the storage scope's context.
        val userId = runBlocking(storage.scope.coroutineContext) { storage.readUserId() }
        val currentSessionId = session.id
        val userType = runBlocking { storage.readUserType() }
        val registeredUserId = runBlocking(storage.scope.coroutineContext) { storage.readRegisteredUserId() } ?: ""
        val storedTime = runBlocking(storage.scope.coroutineContext) { storage.readLastPingTimeStamp() }
        // The page id fills two slots, and a null retryCount makes the !! throw a
        // NullPointerException.
        return PingData(
            sessionId, startedAt, pageId, pageId, referrer, title, userId, currentSessionId, userType,
            registeredUserId, storedTime, storage.lastPingTime(), "0.1", now, null, storage.extras(),
            memory.attributes, memory.tags, storage.labels(), memory.retryCount!!, storage.consent()
        )
    }
}
