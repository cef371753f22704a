/*
 * Drops the pending request and selection, clears the books repository, then reloads the sections.
 * The int argument is ignored.
 */
package app.publications4

class ResetStateHandler(
    private val owner: PublicationsHubViewModel
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        owner.pendingRequest = null
        owner.pendingSelection = null
        owner.booksRepository.clear()
        owner.loadSections()
    }
}
