// A stand-in for outside code that can't be had: the session SDK's entry point with its tracker
// and ping storage, with only the members the app calls.
package bg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object SessionManager {
    private val tracker = Tracker()

    // Started once the tracker holds a session.
    @JvmStatic
    val isStarted: Boolean
        get() = tracker.session != null

    @JvmStatic
    fun getTracker(): Tracker = tracker

    class Session(val id: String, val timestamp: Long)

    class Tracker {
        var accountGUID: String = ""
            private set
        var retryCount: Int = 0
            private set
        var session: Session? = null
            private set
        private val storage = Storage()

        fun setAccountGUID(value: String) {
            accountGUID = value
        }

        fun setRetryCount(value: Int) {
            retryCount = value
        }

        fun createSession(): Session = Session(java.util.UUID.randomUUID().toString(), System.currentTimeMillis())

        fun getStorage(): Storage = storage

        fun setSession(value: Session) {
            session = value
            storage.pingTimes.add(value.timestamp)
        }
    }

    class Storage {
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        internal val pingTimes: MutableList<Long> = java.util.Collections.synchronizedList(ArrayList())

        suspend fun readLastPingTimeStamp(): Long? = synchronized(pingTimes) { pingTimes.maxOrNull() }

        // Drops the pings recorded up to the cutoff.
        suspend fun tasks(cutoff: Long) {
            synchronized(pingTimes) { pingTimes.removeAll { it <= cutoff } }
        }
    }
}
