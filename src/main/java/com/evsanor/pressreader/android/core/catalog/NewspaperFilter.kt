/*
 * Describes one catalog query as a mutable set of criteria (mode, sort, country, language,
 * category, services, supplement flags and a books sub-filter) with value equality. The mode sets
 * path in init, and the one-argument constructor also takes title and sort from the mode through
 * companion helpers that read string resources and the stored sort preference from AppComponent.
 * equals and hashCode cover the same constructor fields in the same order, clone gives the copy
 * its own list instances, and Parcelable support writes the whole object as a Gson JSON string
 * that NewspaperFilterCreator parses back. BooksFilter is a nested value type with its own
 * equality.
 */
package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import app.di2.AppComponent2 as AppComponent
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language

class NewspaperFilter(
        var mode: FilterMode,
        var title: String,
        var sort: SortOrder,
        var path: String = "",
        var maxCount: Int = 0,
        var type: Issue.ContentType? = null,
        var country: Country? = null,
        var region: Category? = null,
        var language: Language? = null,
        var category: Category? = null,
        var group: String? = null,
        var groupData: Boolean = false,
        var filterKeyword: String? = null,
        var cid: String? = null,
        var parentItem: Issue? = null,
        var skipSupplements: Boolean = false,
        var filterSupplements: Boolean = false,
        var skipSupplementsSelection: Boolean = false,
        var index: Int = 0,
        var expectedCount: Int = 0,
        var addSupplementCount: Boolean = false,
        var titleCategory: String? = null,
        var allowDisplayFilterPanel: Boolean = true,
        var fillCountries: Boolean = false,
        var skipCount: Int? = null,
        var cidList: List<String> = emptyList(),
        var columns: List<String> = emptyList(),
        var services: List<Service> = emptyList(),
        var featuredByHotSpotCidList: List<String> = emptyList(),
        var section: Category? = null,
        var parentForEditions: Issue? = null,
        var booksFilter: BooksFilter? = null

) : Cloneable, Parcelable {

    /**
     * Runs after the primary constructor, so for these five modes any path the caller passed is
     * replaced: NewspaperFilter(Favorites, "x", Title, path = "abc") ends with path "favorites".
     * All, LinkedService, LatestIssueDates and Downloaded keep the given path, "" by default.
     */
    init {
        when (mode) {
            FilterMode.Recently -> path = "recently_read"
            FilterMode.Featured -> path = "featured"
            FilterMode.FeaturedByHotSpot -> path = "featured_by"
            FilterMode.Free -> path = "free"
            FilterMode.Favorites -> path = "favorites"
            else -> Unit
        }
    }

    /**
     * E.g. Featured gets the generic all-title string, the stored local-store sort and, from init,
     * path "featured". AppComponent must already be initialised before this constructor runs.
     */
    constructor(mode: FilterMode) : this(mode, titleFor(mode), sortFor(mode))

    /**
     * Immutable set of books criteria, equal to another only when the type and all five optional
     * ids or role match.
     */
    class BooksFilter(
            val type: BooksFilterType,
            val categoryId: Int? = null,
            val contributorRole: String? = null,
            val contributorId: Int? = null,
            val seriesId: Int? = null,
            val publisherId: Int? = null
    ) {

        // Built once at construction, and a missing value shows as "null": BooksFilter(ALL) gives
        // "type=ALL.contributionRole=null.contributionId=null.seriesId=null.categoryId=null.publisherId=null".
        val description = "type=${type.name}" +
                ".contributionRole=$contributorRole" +
                ".contributionId=$contributorId" +
                ".seriesId=$seriesId" +
                ".categoryId=$categoryId" +
                ".publisherId=$publisherId"

        override fun toString(): String {
            return "BooksFilter(type=$type, categoryId=$categoryId, contributorRole=$contributorRole, contributorId=$contributorId, seriesId=$seriesId, publisherId=$publisherId)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BooksFilter) return false
            if (type != other.type) return false
            if (categoryId != other.categoryId) return false
            if (contributorRole != other.contributorRole) return false
            if (contributorId != other.contributorId) return false
            if (seriesId != other.seriesId) return false
            return publisherId == other.publisherId
        }

        // Uses the same six fields as equals. With every optional value null, each combine step
        // just multiplies by 31, so the result is type.hashCode() times 31^5 (28629151), wrapping
        // on Int overflow.
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = result.combine(categoryId)
            result = result.combine(contributorRole)
            result = result.combine(contributorId)
            result = result.combine(seriesId)
            result = result.combine(publisherId)
            return result
        }

        enum class BooksFilterType {
            FEATURED,
            NEWS_RELEASES,
            JUST_ADDED,
            ALL;

            /**
             * An empty companion lets extension members be declared on BooksFilterType.Companion.
             */
            companion object
        }
    }

    /**
     * Gives null when there are no services, while serviceIds() below gives an empty array in that
     * case.
     */
    val serviceIds: Array<Long>?
        get() = if (!services.isEmpty())
            services.map { service -> service.serviceId }.toTypedArray()
        else null

    override fun toString(): String {
        return "NewspaperFilter(mode=$mode, title=$title, sort=$sort, path=$path, maxCount=$maxCount, type=$type, country=$country, region=$region, language=$language, category=$category, group=$group, groupData=$groupData, filterKeyword=$filterKeyword, cid=$cid, parentItem=$parentItem, skipSupplements=$skipSupplements, filterSupplements=$filterSupplements, skipSupplementsSelection=$skipSupplementsSelection, index=$index, expectedCount=$expectedCount, addSupplementCount=$addSupplementCount, titleCategory=$titleCategory, allowDisplayFilterPanel=$allowDisplayFilterPanel, fillCountries=$fillCountries, skipCount=$skipCount, cidList=$cidList, columns=$columns, services=$services, featuredByHotSpotCidList=$featuredByHotSpotCidList, section=$section, parentForEditions=$parentForEditions, booksFilter=$booksFilter)"
    }

    /**
     * super.clone makes a shallow copy, so the four lists are copied with toList to detach them
     * from the original, including a columns list that is a view of an array. Objects such as
     * parentItem, country and booksFilter stay shared between the two filters.
     */
    public override fun clone(): NewspaperFilter =
            super.clone().let {
                (it as NewspaperFilter).apply {
                    services = services.toList()
                    cidList = cidList.toList()
                    columns = columns.toList()
                    featuredByHotSpotCidList = featuredByHotSpotCidList.toList()
                }
            }

    /**
     * Every field is a var, so changing one after the filter is stored as a HashMap key or in a
     * HashSet leaves it under its old hash. originalsOnly is outside equals, hashCode and
     * toString, so filters that differ only in it compare equal.
     */
    override fun hashCode(): Int {
        return mode.hashCode()
                .combine(title)
                .combine(sort)
                .combine(path)
                .combine(maxCount)
                .combine(type)
                .combine(country)
                .combine(region)
                .combine(language)
                .combine(category)
                .combine(group)
                .combine(groupData)
                .combine(filterKeyword)
                .combine(cid)
                .combine(parentItem)
                .combine(skipSupplements)
                .combine(filterSupplements)
                .combine(skipSupplementsSelection)
                .combine(index)
                .combine(expectedCount)
                .combine(addSupplementCount)
                .combine(titleCategory)
                .combine(allowDisplayFilterPanel)
                .combine(fillCountries)
                .combine(skipCount)
                .combine(cidList)
                .combine(columns)
                .combine(services)
                .combine(featuredByHotSpotCidList)
                .combine(section)
                .combine(parentForEditions)
                .combine(booksFilter)
    }

    /**
     * asList wraps the array without copying, so later writes to the array show through in
     * columns.
     */
    fun setColumns(columns: Array<String>) {
        this.columns = columns.asList()
    }

    fun setSingleService(service: Service) {
        services = listOf(service)
    }

    // Only rows that are their own parent (originals, not editions) are counted.
    var originalsOnly: Boolean = false

    /**
     * Returns an empty array, not null, when no services are set.
     */
    fun serviceIds(): Array<Long?> = services.map { it.serviceId }.toTypedArray()

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags are ignored. The round trip relies on Gson being able to write and rebuild every field
     * type, including Service, Issue, Category and BooksFilter.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    /**
     * Lists are compared by content and position, so two filters whose services come in a
     * different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewspaperFilter) return false

        if (mode != other.mode) return false
        if (title != other.title) return false
        if (sort != other.sort) return false
        if (path != other.path) return false
        if (maxCount != other.maxCount) return false
        if (type != other.type) return false
        if (country != other.country) return false
        if (region != other.region) return false
        if (language != other.language) return false
        if (category != other.category) return false
        if (group != other.group) return false
        if (groupData != other.groupData) return false
        if (filterKeyword != other.filterKeyword) return false
        if (cid != other.cid) return false
        if (parentItem != other.parentItem) return false
        if (skipSupplements != other.skipSupplements) return false
        if (filterSupplements != other.filterSupplements) return false
        if (skipSupplementsSelection != other.skipSupplementsSelection) return false
        if (index != other.index) return false
        if (expectedCount != other.expectedCount) return false
        if (addSupplementCount != other.addSupplementCount) return false
        if (titleCategory != other.titleCategory) return false
        if (allowDisplayFilterPanel != other.allowDisplayFilterPanel) return false
        if (fillCountries != other.fillCountries) return false
        if (skipCount != other.skipCount) return false
        if (cidList != other.cidList) return false
        if (columns != other.columns) return false
        if (services != other.services) return false
        if (featuredByHotSpotCidList != other.featuredByHotSpotCidList) return false
        if (section != other.section) return false
        if (parentForEditions != other.parentForEditions) return false
        if (booksFilter != other.booksFilter) return false

        return true
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperFilterCreator()

        /**
         * Only Recently, Favorites and Free get their own title string; every other mode gets the
         * all-title string.
         */
        private fun titleFor(mode: FilterMode) = when (mode) {
            FilterMode.Recently -> AppComponent.getInstance().appContext
                    .getString(R.string.recently_read)
            FilterMode.Favorites -> AppComponent.getInstance().appContext
                    .getString(R.string.my_publications)
            FilterMode.Free -> AppComponent.getInstance().appContext
                    .getString(R.string.top_free)
            else -> AppComponent.getInstance().appContext
                    .getString(R.string.all)
        }

        /**
         * Only All has a fixed sort; every other mode takes the sort preference stored in the
         * token provider.
         */
        private fun sortFor(mode: FilterMode) = when (mode) {
            FilterMode.All -> SortOrder.FeaturedOrder
            else -> AppComponent.getInstance().getTokenProvider().getLocalStoreSort()
        }
    }

    class NewspaperFilterCreator: Parcelable.Creator<NewspaperFilter> {
        /**
         * Reverses writeToParcel by parsing the single JSON string back into a new filter.
         */
        override fun createFromParcel(parcel: Parcel): NewspaperFilter {
            return Gson().fromJson(parcel.readString(), NewspaperFilter::class.java)
        }

        override fun newArray(size: Int): Array<NewspaperFilter?> {
            return arrayOfNulls<NewspaperFilter>(size)
        }

    }

    /**
     * Recently, Featured, FeaturedByHotSpot, Free and Favorites each fix path in init; the other
     * four leave it to the caller.
     */
    enum class FilterMode {
        All,
        Favorites,
        Free,
        Recently,
        Featured,
        FeaturedByHotSpot,
        LinkedService,
        LatestIssueDates,
        Downloaded,
    }

    enum class SortOrder {
        Title,
        Rate,
        Date,
        FeaturedOrder,
        FeaturedByHotSpotOrder,
        Order
    }
}

// Folds a value into a running 31-based hash, counting null as 0
private fun Int.combine(value: Any?): Int = this * 31 + (value?.hashCode() ?: 0)
