/*
 * Wraps a Service so two references are equal when their services share a path; hash is serviceId
 * converted to Int.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceReference(val service: Service) {
    override fun equals(other: Any?): Boolean {
        if (other is ServiceReference) {
            return service.path == other.service.path
        }
        return false
    }

    override fun hashCode(): Int {
        return service.serviceId.toInt()
    }

}
