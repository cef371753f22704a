/*
 * Times one reading record at a time and collects finished records into a ReadingSession.
 * startEvent commits any open record before taking the new one, pauseEvent and resumeEvent add up
 * paused time, and commitEvent stamps and files the record. A copy of the session is submitted
 * every 30 records, and flush submits whatever remains.
 */
package app.evlenix

import app.model.AppConfig
import app.reading.ReadingRecord
import app.reading.ReadingSession
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ViewTracker(
    val statistics: ReadingSession?,
    val uploader: StatisticsSubmitter?
) {

    /**
     * This is the timing base for each committed event; only init and restartClock set it, and
     * commitEvent does not.
     */
    var sessionStart: Long = 0
    var currentEvent: ReadingRecord? = null
    /**
     * Zero means not paused; a pause still open at commit is not subtracted.
     */
    var pauseStart: Long = 0
    var pausedDuration: Long = 0

    init {
        this.sessionStart = System.currentTimeMillis()
    }

    // Delegate / lazy initialization for minEventDuration
    val minEventDuration: Int by lazy {
        val config = AppConfig.getConfigSubject().value
        // The value is read once from the config subject's current value, and is 0 when there is
        // no config.
        config?.count ?: 0
    }

    fun flush() {
        this.commitEvent()
        // This submits the live session object rather than a copy, and only when records remain.
        if (statistics != null && !statistics.records.isEmpty()) {
            this.uploader?.submit(this.statistics)
        }
    }

    fun commitEvent() {
        val event = currentEvent ?: return

        var eventDuration = System.currentTimeMillis() - sessionStart
        if (eventDuration < 0) eventDuration = 0
        // Events shorter than the configured minimum are discarded
        if (eventDuration - this.minEventDuration < 0) {
            currentEvent = null
            pauseStart = 0
            pausedDuration = 0
            return
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        event.startTime = dateFormat.format(sessionStart)
        event.duration = eventDuration
        event.readingDuration = eventDuration - pausedDuration

        if (statistics != null) {
            // Events that pass the minimum but last under 1000 ms are stamped yet not kept; for
            // example, with a minimum of 500, a duration of 800 is dropped.
            if (event.duration >= 1000) {
                statistics.records.add(event)
            }

            // Upload a snapshot once enough records have accumulated
            if (statistics.records.size >= 30) {
                if (uploader != null) {
                    val oldStatistics = statistics.clone()
                    uploader.submit(oldStatistics)
                }
                // The list is cleared even when uploader is null.
                statistics.records.clear()
            }
        }

        currentEvent = null
        pauseStart = 0
        pausedDuration = 0
    }

    fun startEvent(event: ReadingRecord?) {
        this.commitEvent()
        currentEvent = event
    }

    fun resumeEvent() {
        if (pauseStart > 0) {
            val newPauseDuration = System.currentTimeMillis() - pauseStart
            // A negative span, from a clock moved backwards, counts as zero.
            pausedDuration += if (newPauseDuration < 0) 0 else newPauseDuration
            pauseStart = 0
        }
    }

    fun pauseEvent() {
        pauseStart = System.currentTimeMillis()
    }

    fun restartClock() {
        this.sessionStart = System.currentTimeMillis()
    }
}
