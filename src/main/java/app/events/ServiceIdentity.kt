/*
 * Wraps a Service so two wrappers are equal when their services share a path, hashing by serviceId
 * as Int.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceIdentity(val service: Service) {

    override fun equals(other: Any?): Boolean {
        if (other is ServiceIdentity) {
            return service.path == other.service.path
        }
        return false
    }

    override fun hashCode(): Int {
        return service.serviceId.toInt()
    }
}
