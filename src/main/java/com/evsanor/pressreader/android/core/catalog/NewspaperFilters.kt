package com.evsanor.pressreader.android.core.catalog

/**
 * Builds the catalog filters that screens and links open.
 */
object NewspaperFilters {

    /** A books list under the given title, narrowed by the books filter and keyed by it. */
    @JvmStatic
    fun createBooksFilter(title: String, booksFilter: NewspaperFilter.BooksFilter): NewspaperFilter =
        NewspaperFilter(
            NewspaperFilter.FilterMode.All, title, NewspaperFilter.SortOrder.Order,
            path = "books.${booksFilter.description}",
            type = Issue.ContentType.Book,
            booksFilter = booksFilter
        )
}
