/*
 * Pairs a LibraryItem with one of three nested enum kinds tagging it.
 */
package app.events

import app.library2.LibraryItem

class LibraryItemState(val item: LibraryItem, val type: LibraryItemType) {

    enum class LibraryItemType { IS_OPENED, PDF_READY, SAMPLE_REMOVED }
}
