package app.billing3

import app.events.CatalogSnapshot
import com.braze.ui.contentcards.view.b_2

internal class ServiceRefreshHandler(private val viewModel: BundlePaymentViewModel) :
    (CatalogSnapshot) -> Unit {

    /**
     * Reloads issues for the service from b_2.a(); the snapshot itself is not read.
     */
    override fun invoke(t: CatalogSnapshot) {
        val service = b_2.a()
        // No reload when b_2.a() returns null.
        if (service != null) {
            viewModel.loadIssues(service)
        }
    }
}
