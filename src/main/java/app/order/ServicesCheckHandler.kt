/*
 * On a catalog-items event, loads newspapers only when every service's catalog exists, is
 * non-empty and is not updating. The first failing service stops the scan and nothing loads; with
 * no services, newspapers load at once.
 */
package app.order

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.ui.OrderViewModel
import app.events.CatalogItems

internal class ServicesCheckHandler(
    val view: OrderViewModel
) : Function1<CatalogItems, Unit> {
    override fun invoke(catalogItems: CatalogItems) {
        var catalogLoading = false
        for (service in view.state2.services) {
            val tree = CatalogCache.getOrCreateCatalog(service, false)
            if (tree == null || tree.isEmpty || tree.updating) {
                catalogLoading = true
                break
            }
        }

        if (!catalogLoading) {
            view.loadNewspapers()
        }
    }
}
