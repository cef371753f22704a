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

    /** The issues in the catalog's order for sort: by title, newest first, or as configured; any other keeps their order. */
    @JvmStatic
    fun sortBy(issues: List<Issue>, sort: NewspaperFilter.SortOrder): List<Issue> = when (sort) {
        NewspaperFilter.SortOrder.Title -> issues.sortedBy { it.sortTitle ?: it.title }
        NewspaperFilter.SortOrder.Date -> issues.sortedWith(app.catalog.db.NewspaperCatalogDao.DateFirstComparator())
        NewspaperFilter.SortOrder.Order -> issues.sortedWith(app.catalog.db.NewspaperCatalogDao.ConfiguredOrderComparator())
        else -> issues
    }

    /** The issues in the catalog's order for sort; the hotspot's featured order follows its cid list. */
    @JvmStatic
    fun organize(issues: List<Issue>, sort: NewspaperFilter.SortOrder, featuredCids: List<String>): List<Issue> =
        if (sort == NewspaperFilter.SortOrder.FeaturedByHotSpotOrder) {
            issues.sortedBy { featuredCids.indexOf(it.cid).let { i -> if (i < 0) Int.MAX_VALUE else i } }
        } else sortBy(issues, sort)

    /** The issues of the given country (an ISO code) first, each part in its order; without a country they stay as they are. */
    @JvmStatic
    fun applyPromotedLocals(issues: List<Issue>, country: String?): List<Issue> =
        if (country.isNullOrEmpty()) issues else issues.sortedBy { !country.equals(it.country?.isoCode, true) }

    /** The issues a mode lists: free titles for Free, the user's favorites for Favorites, every issue otherwise. */
    @JvmStatic
    fun applyFilter(issues: List<Issue>, mode: NewspaperFilter.FilterMode): List<Issue> = when (mode) {
        NewspaperFilter.FilterMode.Free -> issues.filter { it.isFree() }
        NewspaperFilter.FilterMode.Favorites -> issues.filter { it.isArchive }
        else -> issues
    }

    /** The issues in the catalog's order for sort, as [sortBy]; mode is the caller's list kind, unused here. */
    @JvmStatic
    fun sortNewspapers(issues: List<Issue>, sort: NewspaperFilter.SortOrder, mode: Int): List<Issue> = sortBy(issues, sort)

    /** The categories in the order of sort: by name, by title count, else as configured. */
    @JvmStatic
    fun sortCategories(categories: List<Category>, sort: NewspaperFilter.SortOrder): List<Category> = when (sort) {
        NewspaperFilter.SortOrder.Title -> categories.sortedBy { it.displayName.lowercase() }
        NewspaperFilter.SortOrder.Rate -> categories.sortedByDescending { it.count }
        else -> categories.sortedBy { it.order }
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
