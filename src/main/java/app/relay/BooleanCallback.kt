/*
 * Resumes a waiting coroutine once a reply with its id arrives, yielding true only when the
 * reply's value is exactly true.
 */
package app.relay

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BooleanCallback(
  private val relay: Relay,
  private val id: String,
  private val continuation: Continuation<Boolean>
) : ResponseListener {
  override fun onMessage(json: String) {
    val r = relay.wireValueAdapter.fromJson(json)
    if (r?.id != null && r.id == id) {
      relay.callbacks.remove(this)
      continuation.resume(r.value == true)
    }
  }
}
