package app.library.cells

import app.events.LibraryItemState

// Stores the event's item on the cell and publishes the event type.
class IssueSelectLambda(private val owner: LibraryItemCell) : (LibraryItemState) -> Unit {
    /**
     * The newspaper is replaced before publishing, so subscribers see the new item.
     */
    override fun invoke(e: LibraryItemState) {
        owner.newspaper = e.item
        owner.stateSubject.onNext(e.type)
    }
}
