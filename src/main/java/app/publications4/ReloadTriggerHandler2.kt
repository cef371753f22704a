/*
 * Reloads the hub sections whenever a CatalogRequest arrives, without reading the request.
 */
package app.publications4

import app.events.CatalogRequest

class ReloadTriggerHandler2(
    private val owner: PublicationsHubViewModel
) : (CatalogRequest) -> Unit {

    override fun invoke(request: CatalogRequest) {
        owner.loadSections()
    }
}
