package app.billing3

import app.events.CatalogItems
import com.braze.ui.contentcards.view.b_2

internal class ServiceRefreshListener(private val viewModel: BundlePaymentViewModel) :
    (CatalogItems) -> Unit {

    /**
     * Same reload as on a catalog snapshot; the items themselves are ignored.
     */
    override fun invoke(it: CatalogItems) {
        val service = b_2.a()
        if (service != null) {
            viewModel.loadIssues(service)
        }
    }
}
