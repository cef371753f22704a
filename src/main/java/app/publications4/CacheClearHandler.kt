/*
 * Whenever a ServicePair arrives, clears the books repository and then reloads the hub sections.
 */
package app.publications4

import app.events.ServicePair

class CacheClearHandler(
    private val owner: PublicationsHubViewModel
) : (ServicePair) -> Unit {

    override fun invoke(servicePair: ServicePair) {
        owner.booksRepository.clear()
        owner.loadSections()
    }
}
