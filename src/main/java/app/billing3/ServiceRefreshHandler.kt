package app.billing3

import app.events.CatalogSnapshot

internal class ServiceRefreshHandler(private val viewModel: BundlePaymentViewModel) :
    (CatalogSnapshot) -> Unit {

    /**
     * Reloads issues for the current service; the snapshot itself is not read.
     */
    override fun invoke(t: CatalogSnapshot) {
        val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
        // No reload when there is no current service.
        if (service != null) {
            viewModel.loadIssues(service)
        }
    }
}
