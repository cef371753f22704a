package app.relay

/**
 * Receives every message the page's relay posts back; each listener picks out the replies it waits
 * for.
 */
interface ResponseListener {
  fun onMessage(json: String)
}
