/*
 * On each catalog items event, reloads issues for the current service and skips the reload when
 * none is set; the event is not read.
 */
package app.billing3

import app.events.CatalogItems

internal class ServiceRefreshListener(private val viewModel: BundlePaymentViewModel) :
    (CatalogItems) -> Unit {

    override fun invoke(it: CatalogItems) {
        val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
        if (service != null) {
            viewModel.loadIssues(service)
        }
    }
}
