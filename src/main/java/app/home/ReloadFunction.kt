/*
 * Ignores the CatalogItems it receives and reloads the owner's newspapers.
 */
package app.home

import app.events.CatalogItems

class ReloadFunction(private val owner: HubViewModel) : (CatalogItems) -> Unit{
    override fun invoke(p1: CatalogItems) {
        owner.loadNewspapers()
    }
}
