package app.library.cells

import app.library2.LibraryItem
import app.ui4.PublicationConfig

// Marks the cell as selected when the set contains the target issue and
// publishes whether it is selected while in edit mode.
class CurrentIssueLookupLambda(
    private val owner: LibraryItemCell,
    private val target: PublicationConfig,
) : (Set<LibraryItem>) -> Unit {
    /**
     * An empty set leaves the cell unselected.
     */
    override fun invoke(value: Set<LibraryItem>) {
        // Matches on both cid and issue date; the first match is enough.
        val found = value.firstOrNull { item ->
            item.cid == target.cid && item.metadata.issueDate == target.issueDate
        }
        owner.selected = found != null
        // Publishes true only when the cell is both selected and in edit mode.
        owner.editModeSubject.onNext(owner.inEditMode && owner.selected)
    }
}
