/*
 * Maps any CatalogItems to the books repository's current title and ignores the items themselves.
 */
package app.publications4

import app.events.CatalogItems

class CatalogTitleProvider(
    private val owner: PublicationsHubViewModel
) : (CatalogItems) -> String {

    override fun invoke(it: CatalogItems): String {
        return owner.booksRepository.title
    }
}
