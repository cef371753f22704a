package app.publications4

import app.events.CatalogSnapshot

/**
 * Reloads the hub sections when a catalog snapshot is received.
 */
internal class ContentLoadObserver(
    private val viewModel: PublicationsHubViewModel,
) : (CatalogSnapshot) -> Unit {
    /**
     * Every catalog snapshot reloads all sections, whatever its content.
     */
    override fun invoke(p1: CatalogSnapshot) {
        viewModel.loadSections()
    }
}
