package events

import app.library2.LibraryItem

/**
 * Posted on the event bus when a library item is selected or deselected.
 */
class SelectionEvent(val item: LibraryItem, val selected: Boolean)
