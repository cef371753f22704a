/*
 * Keeps only pairs whose service name matches the fragment's issuesResponse service; with no such
 * service, every pair passes.
 */
package app.purchase

import app.events.ServicePair

class ServiceFilter(private val receiver: PaymentOptionsFragment) : (ServicePair) -> Boolean {
    override fun invoke(e: ServicePair): Boolean {
        return if (receiver.issuesResponse?.service != null) {
            e.service.name == receiver.issuesResponse?.service?.name
        } else {
            true
        }
    }
}
