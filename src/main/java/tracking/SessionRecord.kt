package tracking

/** One reading session: its random id and when it started, in epoch milliseconds. */
class SessionRecord(val id: String, val startedAt: Long)

/** The page a ping reports: its id, its title and when it was opened, in epoch milliseconds. */
class ConversionRecord(val id: String, val title: String?, val timestamp: Long)

/** The time sessions are stamped with. */
object SessionClock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
