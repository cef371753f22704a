package app.relay

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * A weak reference to a shared value that keeps the value's id, so the relay can forget the value
 * once it is collected.
 */
class KeyedRef<T>(value: SharedValue<T>, queue: ReferenceQueue<SharedValue<*>>) :
  WeakReference<SharedValue<*>>(value, queue) {
  val id: String = value.id
}
