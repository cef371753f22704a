/*
 * Holds per-session tracking state in public mutable fields; the attribute and tag maps can be
 * replaced only from inside, and the snapshots give callers copies of them.
 */
package session

import app.storage.PingStorage
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import tracking.ConversionRecord
import tracking.SessionClock
import tracking.SessionRecord

class SessionTracker(
    private val storage: PingStorage
) {
    var session: SessionRecord? = null
    var sessionId: String? = null
    var source: String? = null
    var page: ConversionRecord? = null
    var events: ArrayList<Any> = ArrayList()
    var retryCount: Int? = null
    var attributes: LinkedHashMap<String, String> = LinkedHashMap()
        private set

    var tags: LinkedHashMap<String, String> = LinkedHashMap()
        private set

    fun snapshotAttributes(): Map<String, String> = attributes.toMap()
    fun snapshotTags(): Map<String, String> = tags.toMap()


    /**
     * Builds a new record from a random UUID and the clock's current time, without storing it in
     * session.
     */
    fun createSession(): SessionRecord {
        return SessionRecord(UUID.randomUUID().toString(), SessionClock.now())
    }

}
