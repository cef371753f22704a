package et

/**
 * The SDK's in-process event bus: handlers subscribe to a string event id and are called in
 * ascending priority order (handlers of equal priority in subscription order) when EventSender
 * sends a value under that id.
 */
object EventBus {
    private val events = HashMap<String, MutableList<Function1<*, *>>>()
    private val priorities = HashMap<Any?, Int?>()

    /** Subscribed handlers by event id, each list kept sorted by priority. */
    fun events(): MutableMap<String, MutableList<Function1<*, *>>> = events

    /** The priority each handler was subscribed with. */
    fun priorities(): MutableMap<Any?, Int?> = priorities

    @Synchronized
    fun <T> subscribe(eventId: String, handler: (BusEvent<T>) -> Unit, priority: Int? = null) {
        priorities[handler] = priority
        val handlers = events.getOrPut(eventId) { ArrayList() }
        handlers.add(handler)
        // A stable sort, so handlers of equal priority keep the order they subscribed in.
        handlers.sortWith { a, b -> compareValues(priorities[a], priorities[b]) }
    }

    @Synchronized
    fun <T> removeHandler(eventId: String, handler: (BusEvent<T>) -> Unit) {
        events[eventId]?.let {
            it.remove(handler)
            if (it.isEmpty()) events.remove(eventId)
        }
        priorities.remove(handler)
    }
}
