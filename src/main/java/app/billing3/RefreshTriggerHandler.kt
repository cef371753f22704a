/*
 * Refreshes the view model on each service pair event without reading the pair.
 */
package app.billing3

import app.events.ServicePair

internal class RefreshTriggerHandler(private val viewModel: BundlePaymentViewModel) :
    (ServicePair) -> Unit {

    override fun invoke(servicePair: ServicePair) {
        viewModel.refresh()
    }
}
