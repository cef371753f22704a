package app.reading

import com.google.gson.JsonObject

/**
 * One timed reading event: when it started, how long it lasted and how much of that was spent
 * reading (not paused).
 */
open class ReadingRecord {
    var startTime: String? = null
    var duration: Long = 0
    var readingDuration: Long = 0

    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("startTime", startTime)
        addProperty("duration", duration)
        addProperty("readingDuration", readingDuration)
    }
}
