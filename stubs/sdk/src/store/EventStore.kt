// A stand-in for outside code that can't be had: the remote logger library's event store (events
// are queued by table and sent on flush), with only the members the app calls. It sends nothing.
package store

class EventStore {
    private val pending = ArrayList<Pair<String, Map<String, String>>>()

    @Synchronized
    fun insert(table: String, values: Map<String, String>) {
        pending.add(table to values)
    }

    @Synchronized
    fun flush() {
        pending.clear()
    }

    companion object {
        private val instance = EventStore()

        @JvmStatic
        fun getInstance(): EventStore = instance
    }
}
