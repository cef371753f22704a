package et

/**
 * Sends values to the handlers that EventBus holds for an event id, and drops every handler of an
 * id.
 */
object EventSender {
    fun <T> send(eventId: String, value: T?) {
        // A copy, so a handler may subscribe or unsubscribe while the event is delivered.
        val handlers = synchronized(EventBus) { EventBus.events()[eventId]?.toList() } ?: return
        val event = BusEvent(eventId, value)
        for (handler in handlers) {
            @Suppress("UNCHECKED_CAST")
            (handler as (BusEvent<T>) -> Unit).invoke(event)
        }
    }

    fun remove(eventId: String) {
        synchronized(EventBus) {
            EventBus.events().remove(eventId)?.forEach { EventBus.priorities().remove(it) }
        }
    }
}
