/*
 * Thread-safe LRU cache of at most 10 entries, each with its own expiry time. Readers drop expired
 * entries lazily.
 */
package app.ui4

import androidx.collection.LruCache
import java.util.Date

class TimedCache<T> {
    val cache = LruCache<String, Entry>(10)

    fun get(hash: String): T? {
        synchronized(cache) {
            val entry = cache.get(hash)
            val expiresAt = entry?.expiresAt ?: 0
            // expiresAt of 0 or less never expires; a past timestamp removes the entry and returns
            // null.
            if (expiresAt > 0 && expiresAt < Date().time) {
                cache.remove(hash)
                return null
            }
            return entry?.value
        }
    }

    fun put(hash: String, expiresAt: Long, value: T?) {
        synchronized(cache) {
            cache.put(hash, Entry(expiresAt, value))
        }
    }

    inner class Entry(val expiresAt: Long, val value: T?)
}
