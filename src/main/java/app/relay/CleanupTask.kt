package app.relay

/**
 * Forgets a collected shared value: drops its id and its path from the relay's maps.
 */
class CleanupTask(private val relay: Relay, private val ref: KeyedRef<*>) : Runnable {
  override fun run() {
    relay.idToValue.remove(ref.id)
    relay.idToPath.remove(ref.id)?.let { relay.pathToValue.remove(it) }
  }
}
