/*
 * Ignores the catalog snapshot it receives. When a current service exists, it narrows the
 * repository filter to that service and searches again with the built filter's keyword, skipping a
 * null or empty keyword.
 */
package app.search2

import app.events.CatalogSnapshot

internal class ServiceLookupCallback(
    private val viewModel: PublicationsSearchViewModel
) : (CatalogSnapshot) -> Unit {
    override fun invoke(snapshot: CatalogSnapshot) {
        val service = app.di2.AppComponent2.getInstance().getServiceManager().currentService
        if (service != null) {
            // The service is set on the repository's filter, which the search below uses.
            viewModel.searchRepository.filter.setSingleService(service)
            with(viewModel.buildFilter().filterKeyword) {
                if (this != null && isNotEmpty()) {
                    viewModel.searchRepository.search(this)
                }
            }
        }
    }
}
