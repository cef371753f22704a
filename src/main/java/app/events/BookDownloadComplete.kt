/*
 * Data holder for one LibraryItem, with generated value equality and copy.
 */
package app.events

import app.library2.LibraryItem

data class BookDownloadComplete(val myLibraryItem: LibraryItem)
