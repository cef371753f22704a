/*
 * True when the state has no response or service, or when the pair's service name differs from it.
 */
package app.billing3

import app.events.ServicePair

internal class ServiceChangedPredicate(private val state: BundlePaymentViewModel.BundlePaymentOptions) :
    (ServicePair) -> Boolean {

    override fun invoke(servicePair: ServicePair): Boolean = state.getIssueResponse?.service?.let {
        servicePair.service.name != state.getIssueResponse.service?.name
    } ?: true
}
