/*
 * Reads and writes go to the private "ping_storage" preferences file. The suspend methods run on
 * the given dispatcher, while extras, labels, consent and lastPingTime read on the caller's
 * thread. The three typed readers hand their Read objects to read, which runs each one as a
 * suspend block on that dispatcher.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The ping SDK's stored state: ids, user type and the last ping time, read on its own dispatcher.
 */
class PingStorage(context: Context, private val dispatcher: CoroutineDispatcher) {

    val preferences: SharedPreferences = context.getSharedPreferences("ping_storage", Context.MODE_PRIVATE)

    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other work.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * body must be a suspend CoroutineScope block yielding T; the cast is unchecked, so T is
     * whatever the caller declares.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(body: Any): T = withContext(dispatcher, body as suspend CoroutineScope.() -> T)

    suspend fun readLastPingTimeStamp(): Long? = read(ReadLastPingTimeStamp(this, null))

    suspend fun readRegisteredUserId(): String? = read(ReadRegisteredUserId(this, null))

    suspend fun readUserType(): Any = read(ReadUserType(this, null))

    // The anonymous user id is made once and kept for every later ping.
    suspend fun readUserId(): String = withContext(dispatcher) {
        // apply writes in the background, but the in-memory preferences already hold the new id,
        // so the next read returns it.
        preferences.getString("userId_key", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("userId_key", it).apply()
        }
    }

    fun extras(): String? = preferences.getString("extras_key", null)

    /**
     * A missing set reads as empty, never null.
     */
    fun labels(): Set<String> = preferences.getStringSet("labels_key", null) ?: emptySet()

    fun consent(): String? = preferences.getString("consent_key", null)

    /**
     * 0 is the read default, so a missing key and a saved 0 both come back as null.
     */
    fun lastPingTime(): Long? = preferences.getLong("lastPingTimeStamp_key", 0L).takeIf { it != 0L }

    /**
     * Stored as given, in epoch milliseconds, and read back by lastPingTime.
     */
    suspend fun savePingTime(epochMillis: Long) = withContext(dispatcher) {
        preferences.edit().putLong("lastPingTimeStamp_key", epochMillis).apply()
    }
}
