/*
 * Wraps one LibraryItem in a read-only property; compared by reference.
 */
package app.events

import app.library2.LibraryItem

class LibraryItemEvent(val item: LibraryItem)
