package app.library.cells

import app.events.LibraryItemState

// Matches events whose item has the same cid and issue date as the cell's newspaper.
class IssueMatchLambda(private val owner: LibraryItemCell) : (LibraryItemState) -> Boolean {
    /**
     * Requires both cid and issueDate to be equal, so a different issue of the same publication
     * does not match.
     */
    override fun invoke(e: LibraryItemState): Boolean {
        val item = e.item
        return owner.newspaper.cid == item.cid &&
                owner.newspaper.issueDate == item.issueDate
    }
}
