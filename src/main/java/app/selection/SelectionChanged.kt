package app.selection

import app.library2.LibraryItem

/** Posted on the event bus when a library item is selected or deselected in edit mode. */
class SelectionChanged(@JvmField val item: LibraryItem, @JvmField val selected: Boolean)
