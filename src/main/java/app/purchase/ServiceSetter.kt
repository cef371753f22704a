/*
 * Stores the pair's service on the fragment's issuesResponse, doing nothing when issuesResponse is
 * null.
 */
package app.purchase

import app.events.ServicePair

class ServiceSetter(private val receiver: PaymentOptionsFragment) : (ServicePair) -> Unit {
    override fun invoke(servicePair: ServicePair) {
        val service = servicePair.service
        receiver.issuesResponse?.service = service
    }
}
