/*
 * Bridges Kotlin and a WebView: outgoing messages are serialized with Moshi and delivered by
 * evaluating script on the main thread, while incoming JSON arrives through a JavaScript interface
 * object. Each incoming message may first invoke a shared value found by its key, then goes to
 * every registered listener, and a listener removes itself when the id matches. The locked maps
 * link ids, paths and shared values so that web calls can reach Kotlin functions.
 */
package app.relay

import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.relay.Message
import relay.MessageType as Operation
import io.jalbetix.androidsdk.relay.MessageTypeAdapter
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.WireValueTypeAdapter
import java.lang.ref.ReferenceQueue
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Synchronizes single-entry operations because the JavaScript bridge thread and coroutine threads
 * share these maps; iteration is left unsynchronized.
 */
private class LockedMap<K, V> : HashMap<K, V>() {
  @Synchronized override fun get(key: K): V? = super.get(key)
  @Synchronized override fun put(key: K, value: V): V? = super.put(key, value)
  @Synchronized override fun remove(key: K): V? = super.remove(key)
  @Synchronized override fun containsKey(key: K): Boolean = super.containsKey(key)
  @Synchronized override fun putAll(from: Map<out K, V>) = super.putAll(from)
  @Synchronized override fun clear() = super.clear()
}

class Relay(
  val webView: WebView
) : CoroutineScope {
  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext
  val scope = CoroutineScope(Dispatchers.Default)

  /**
   * Pending reply listeners; the concurrent queue tolerates listeners removing themselves while
   * the bridge iterates it.
   */
  val callbacks: ConcurrentLinkedQueue<ResponseListener> = ConcurrentLinkedQueue()

  val refQueue = ReferenceQueue<SharedValue<*>>()

  val idToPath: HashMap<String, List<String>> = LockedMap<String, List<String>>()
  val pathToValue: HashMap<List<String>, SharedValue<*>> = LockedMap<List<String>, SharedValue<*>>()

  val idToValue: HashMap<String, SharedValue<*>> = LockedMap<String, SharedValue<*>>()

  val moshi = Moshi.Builder()
    .add(MessageTypeAdapter())
    .add(WireValueTypeAdapter()).build()

  val messageAdapter = moshi.adapter(Message::class.java)
  val wireValueAdapter = moshi.adapter(WireValue::class.java)

  init {
    webView.addJavascriptInterface(
      RelayBridge(),
      "JalbeTix_Core_WebviewRelay_imports"
    )
    // Blocks on the reference queue and hands each collected reference to the main thread
    launch {
      while (true) {
        val ref = refQueue.remove()
        Handler(webView.context.mainLooper).post(CleanupTask(this@Relay, ref as KeyedRef<*>))
      }
    }
  }

  /**
   * Shared values travel as a HANDLER record named proxy that carries only their id; anything else
   * is sent RAW.
   */
  fun toWireValue(o: Any?) = when (o) {
    is SharedValue<*> -> WireValue(
      id = null,
      value = hashMapOf("id" to o.id),
      type = ValueKind.HANDLER,
      name = "proxy"
    )

    else -> WireValue(id = null, value = o, type = ValueKind.RAW)
  }

  companion object {
    // Calls the shared function with the arguments of an APPLY message
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun invokeTarget(
      relay: Relay,
      json: String,
      sv: SharedValue<*>
    ) {
      val m = relay.messageAdapter.fromJson(json)
      when (m?.type) {
        Operation.APPLY -> {
          val o = sv.value
          if (o != null) {
            // The lookup uses Any for each parameter, so two arguments resolve invoke(Object,
            // Object) on the function object.
            val args = m.argumentList!!.map { a -> a.value }
            o::class.java.getMethod(
              "invoke",
              *args.map { Any::class.java }.toTypedArray()
            ).invoke(o, *args.toTypedArray())
          }
        }

        else -> {
          TODO("not implemented")
        }
      }
    }
  }

  fun sendMessage(message: Message, knownTarget: String?) {
    val json = messageAdapter.toJson(message)
    // With a key, the script adds it as a quoted second argument; without one, only the JSON is
    // passed.
    evaluateJavascript(
      if (knownTarget != null) "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($json,'$knownTarget')" else "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($json)"
    )
  }

  fun evaluateJavascript(js: String) {
    // Posting to the main looper lets any thread send, since WebView evaluation must run there.
    Handler(webView.context.mainLooper).post(
      EvaluateJsTask(
        this,
        js
      )
    )
  }

  inner class RelayBridge {
    @JavascriptInterface
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun postMessageWithOptionalPort(json: String, key: String?) {
      // The key is tried as a set id through its path, then as an apply argument id; a key in both
      // maps invokes twice.
      key?.also { k ->
        val p = idToPath[k]
        if (p != null) {
          val sv = pathToValue[p]
          if (sv != null) {
            invokeTarget(this@Relay, json, sv)
          }
        }
        val sv = idToValue[k]
        if (sv != null) {
          invokeTarget(this@Relay, json, sv)
        }
      }
      callbacks.forEach { it.onMessage(json) }
    }
  }
}
