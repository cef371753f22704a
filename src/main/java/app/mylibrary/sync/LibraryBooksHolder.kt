/*
 * Carries the book repository that ItemsSyncFunction uses to remove books.
 */
package app.mylibrary.sync

import app.books.BookRepository

class LibraryBooksHolder(val booksRepository: BookRepository)
