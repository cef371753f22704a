/*
 * Resumes a suspended apply call when a reply carrying its id arrives, after unregistering itself.
 */
package app.relay

import io.jalbetix.androidsdk.relay.ErrorModel
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResultCallback(
  private val relay: Relay,
  private val id: String,
  private val continuation: Continuation<Any?>
) : ResponseListener {
  override fun onMessage(json: String) {
    val r = relay.wireValueAdapter.fromJson(json)
    if (r?.id != null && r.id == id) {
      relay.callbacks.remove(this)
      // A proxy handler becomes a ProxyTarget keyed by the returned id, so later proxies address
      // that web object.
      if (r.type == ValueKind.HANDLER && r.name == "proxy") {
        continuation.resume(
          ProxyTarget(
            WeakReference(relay),
            (r.value as Map<*, *>)["id"] as String
          )
        )
      } else if (r.type == ValueKind.HANDLER && r.name == "throw") {
        val moshi = relay.moshi
        val errAdapter = moshi!!.adapter(
          ErrorModel::
          class.java
        )
        // The error value is re-serialized to JSON and parsed as ErrorModel, and its message
        // becomes the thrown Exception.
        val errModel = errAdapter.fromJson(
          moshi.adapter(
            Any::
            class.java
          ).toJson(r.value)
        )
        continuation.resumeWithException(Exception(errModel!!.message))
      } else {
        // Any other reply yields its raw value.
        continuation.resume(r.value)
      }
    }
  }
}
