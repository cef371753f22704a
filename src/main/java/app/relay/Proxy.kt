/*
 * Sends APPLY and SET requests for a path to the web side, then suspends until a callback matching
 * a fresh random id resumes with the reply. Each call registers its listener before sending, so
 * that listener is already in place when the reply comes back.
 */
package app.relay

import io.jalbetix.androidsdk.relay.Message
import relay.MessageType as Operation
import io.jalbetix.androidsdk.relay.WireValue
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class Proxy(
  private val relay: WeakReference<Relay>,
  private val key: String?,
  private val path: List<String>
) {
  suspend fun apply(os: Array<Any?>): Any? {
    // If the relay was collected, the call returns null without sending anything.
    val r = relay.get() ?: return null
    val o = os.asList()
    val p = path
    val k = key
    return suspendCoroutine<Any?> { cont ->
      val id = UUID.randomUUID().toString()
      r.callbacks.add(
        ResultCallback(
          relay = r,
          id = id,
          continuation = cont
        )
      )

      r.sendMessage(
        Message(
          id = id,
          value = null,
          argumentList = o.map({
            // SharedValue arguments are recorded by id so the web side can invoke them later;
            // other arguments go through toWireValue.
            if (it is SharedValue<*>) {
              r.idToValue[it.id] = it
              WireValue(id = null, value = hashMapOf("id" to it.id), type = ValueKind.HANDLER, name = "proxy")
            } else {
              r.toWireValue(it)
            }
          }),
          path = p,
          type = Operation.APPLY
        ), k
      )
    }
  }

  suspend fun <T> set(o: T): Boolean? {
    val r = relay.get() ?: return null
    val p = path
    val k = key
    return suspendCoroutine<Boolean> { cont ->
      val id = UUID.randomUUID().toString()
      // Functions are wrapped so the web side can call back into them by id
      val o = when (o) {
        is SharedValue<*> -> {
          // Both maps are filled so that an incoming message naming this id can be traced back to
          // the value stored at this path.
          r.pathToValue[p] = o
          r.idToPath[o.id] = p
          o
        }

        is Function<*> -> {
          val sv = SharedValue(o)
          r.pathToValue[p] = sv
          r.idToPath[sv.id] = p
          sv
        }

        else -> {
          o
        }
      }
      r.callbacks.add(
        BooleanCallback(
          relay = r,
          id = id,
          continuation = cont
        )
      )
      r.sendMessage(
        Message(
          id = id,
          value = r.toWireValue(o),
          path = p,
          type = Operation.SET
        ), k
      )
    }
  }
}
