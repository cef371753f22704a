/*
 * Wraps a single LibraryItem in a read-only property.
 */
package app.download

import app.library2.LibraryItem

class ItemHolder(val item: LibraryItem)
