package app.library.cells

// Updates the cell's edit mode; leaving edit mode clears the selection.
class VisibilityToggleLambda(private val owner: LibraryItemCell) : (Boolean) -> Unit {
    /**
     * The mode is stored before the check, so the check reads the new value.
     */
    override fun invoke(value: Boolean) {
        owner.inEditMode = value
        if (!owner.inEditMode) {
            // Leaving edit mode clears the selection and publishes false; entering it publishes
            // nothing here.
            owner.selected = false
            owner.editModeSubject.onNext(false)
        }
    }
}
