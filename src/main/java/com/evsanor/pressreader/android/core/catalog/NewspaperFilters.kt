package com.evsanor.pressreader.android.core.catalog

import app.catalog.Category
import com.evsanor.pressreader.android.core.Service

/**
 * Builds the catalog filters that screens and links open.
 */
object NewspaperFilters {

    /** The whole catalog of every service, titled and sorted as the All mode is. */
    @JvmStatic
    fun createDefault(): NewspaperFilter = NewspaperFilter(NewspaperFilter.FilterMode.All)

    /** The whole catalog of the given services only. */
    @JvmStatic
    fun forServices(services: List<Service>): NewspaperFilter =
        createDefault().apply { this.services = services }

    @JvmStatic
    fun forMagazines(sort: NewspaperFilter.SortOrder): NewspaperFilter =
        createDefault().apply { type = Issue.ContentType.Magazine; this.sort = sort }

    @JvmStatic
    fun forNewspapers(sort: NewspaperFilter.SortOrder): NewspaperFilter =
        createDefault().apply { type = Issue.ContentType.Newspaper; this.sort = sort }

    /** The titles of one category, under the category's display name. */
    @JvmStatic
    fun forCategory(category: Category, sort: NewspaperFilter.SortOrder): NewspaperFilter =
        createDefault().apply {
            this.category = category
            this.sort = sort
            title = category.displayName
        }

    /** At most max of the issues, in their order; callback is the caller's cancellation handle, unused here. */
    @JvmStatic
    fun limitIssues(issues: List<Issue>, callback: io.reactivex.SingleEmitter<*>?, max: Int): List<Issue> =
        issues.take(max)

    /** The issues in the given sort order: by title, by latest date, else by their catalog sort order; mode is the caller's list kind, unused here. */
    @JvmStatic
    fun sortNewspapers(issues: List<Issue>, sort: NewspaperFilter.SortOrder, mode: Int): List<Issue> = when (sort) {
        NewspaperFilter.SortOrder.Title -> issues.sortedBy { it.title?.lowercase() }
        NewspaperFilter.SortOrder.Date -> issues.sortedWith(app.catalog.db.NewspaperCatalogDao.DateFirstComparator())
        else -> issues.sortedBy { it.sortOrder ?: Int.MAX_VALUE }
    }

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
