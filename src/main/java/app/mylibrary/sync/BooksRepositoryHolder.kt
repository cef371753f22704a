/*
 * Holds the BookRepository that BooksQueryMapper queries by book id.
 */
package app.mylibrary.sync

import app.books.BookRepository

internal class BooksRepositoryHolder(val booksRepository: BookRepository)
