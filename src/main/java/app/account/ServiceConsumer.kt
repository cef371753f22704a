/*
 * Kinds 0 to 5 forward the value to target as a function, while any other kind stores the value as
 * the view model's service.
 */
package app.account

import com.evsanor.pressreader.android.core.Service
import services.ServiceViewModel

class ServiceConsumer(@JvmField val target: Any, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) = when (kind) {
        0 -> (target as (Any?) -> Unit)(value)
        1 -> (target as (Any?) -> Unit)(value)
        2 -> (target as (Any?) -> Unit)(value)
        3 -> (target as (Any?) -> Unit)(value)
        4 -> (target as (Any?) -> Unit)(value)
        5 -> (target as (Any?) -> Unit)(value)
        else -> (target as ServiceViewModel).run {
            service = value as Service
            // Only a connected service triggers update(true, value); a null or non-Service value
            // fails the cast first.
            if (value.isConnected()) update(true, value)
        }
    }.run {}
}
