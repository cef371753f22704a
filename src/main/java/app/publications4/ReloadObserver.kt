/*
 * Clears the view model's filter result cache on each catalog snapshot, ignoring the snapshot
 * itself.
 */
package app.publications4

import app.events.CatalogSnapshot

internal class ReloadObserver(
    private val viewModel: PublicationsHubViewModel,
) : (CatalogSnapshot) -> Unit {
    override fun invoke(p1: CatalogSnapshot) {
        viewModel.filterResultCache.clear()
    }
}
