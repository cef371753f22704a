package app.api

import app.ui4.TimedCache

/**
 * The shared cache of server replies (HomeFeedApi keeps its preloads here for 15 minutes); flushed
 * when the server or the sponsorship state changes.
 */
object QueueHolder {
    @JvmField
    val registry = TimedCache<Any>()

    @JvmStatic
    fun flushRegistry() {
        registry.cache.evictAll()
    }
}
