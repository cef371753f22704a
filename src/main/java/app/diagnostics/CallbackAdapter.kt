/*
 * Adapts one untyped target to two interfaces: accept invokes it as a two-argument function, and
 * deliver forwards the bundle to AnalyticsCore's delegate.
 */
package app.diagnostics

import android.os.Bundle
import app.analytics4.LoggerSink
import app.events.Acceptor

internal class CallbackAdapter(
    private val target: Any,
) : LoggerSink, Acceptor {

    override fun accept(wrapper: Any, bundle: Any?) {
        (target as (Any, Any?) -> Unit).invoke(wrapper, bundle)
    }

    override fun deliver(bundle: Bundle) {
        (target as AnalyticsCore).delegate.deliver(bundle)
    }
}
