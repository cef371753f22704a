/*
 * Builds Proxy objects that share one relay and key, each for its own path.
 */
package app.relay

import java.lang.ref.WeakReference

class ProxyTarget(
  private val relay: WeakReference<Relay>,
  private val key: String? = null
) {
  fun createProxy(vararg p: String) = Proxy(
    relay = relay,
    key = key,
    path = p.asList()
  )
}
