package app.articlepreview

/**
 * Shows a catalog issue's archive (favourite) state. MultiConsumer sets the flag on [state], then
 * lets the implementation apply it with [setArchived] and redraw with [refreshState].
 */
interface CatalogController {
    val state: State

    fun setArchived(archived: Boolean)

    fun refreshState()

    class State {
        var isArchive = false
    }
}
