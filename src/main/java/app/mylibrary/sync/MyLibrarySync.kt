/*
 * Gives the sync helpers that take it as owner a shared repository, catalog and lock object.
 */
package app.mylibrary.sync

import app.books.BookRepository
import app.library2.MyLibraryCatalog

class MyLibrarySync(
    val booksRepository: BookRepository,
    val myLibraryCatalog: MyLibraryCatalog
) {

    val lock = Any()

}
