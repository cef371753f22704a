/*
 * Builds the typed rows of a publications hub list and defines two ways of comparing them. Each
 * HubItemView wraps a list of HubItem values together with an integer view type. The extension
 * functions at the top turn featured content and newspapers into such rows. equals and hashCode
 * compare the class, type and items, plus some header fields. equalsByIds says whether two rows
 * stand for the same row, so a content change can be told from a replacement. firstItem assumes
 * the items list is not empty.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import advertisement.AdUnit
import app.settings.DalraVanConfigurationItem

/**
 * Maps each featured entry one to one, in order, so the result has the input's size. A publication
 * becomes a newspaper row built from a synthesized Issue, passing true for all three flags. A
 * document becomes a document row, and an empty entry becomes a placeholder.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    val result = ArrayList<HubItemView.FeaturedContent<out HubItem>>(size)
    for (item in this) {
        result.add(when (val content = item.content) {
            is FeaturedContent.Publication2 -> {
                HubItemView.FeaturedContentNewspaper(
                        HubItem.Newspaper(content.toNewspaper(),
                                true, true, true))
            }
            is FeaturedContent.Document2 -> {
                HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(content.toFeaturedDocument()))
            }
            is FeaturedContent.Empty -> HubItemView.FeaturedContentPlaceholder()
        })
    }
    return result
}

/**
 * Wraps every newspaper in its own single-item Publication row, keeping the order.
 */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    val result = ArrayList<HubItemView.Publication>(size)
    for (item in this) {
        result.add(HubItemView.Publication(item))
    }
    return result
}

/**
 * Builds a bare Issue from a featured publication, copying its cid and display name. When
 * latestIssue is null, the issue date is null and both numbers below are 0.
 */
fun FeaturedContent.Publication2.toNewspaper(): Issue {
    return Issue().apply {
        cid = this@toNewspaper.cid
        title = this@toNewspaper.displayName
        with(this@toNewspaper.latestIssue) {
            issueDate = this?.issueDate
            // priority receives the first page's height and hiddenCount its width. For example, a
            // 1200x1600 first page gives priority 1600 and hiddenCount 1200, and a missing first
            // page gives 0 for both.
            priority = this?.firstPage?.height ?: 0
            hiddenCount = this?.firstPage?.width ?: 0
        }
    }
}

fun FeaturedContent.Document2.toFeaturedDocument() = FeaturedDocument(this)

/**
 * items holds the row's payload and can be reassigned. type is the integer view type, which every
 * subclass takes from its companion Type constant.
 */
sealed class HubItemView<T: HubItem>(
    var items: List<T>,
    var type: Int
) {

    // Single-item rows use this constructor, so items holds exactly one element, which firstItem
    // relies on.
    constructor(item: T, type: Int): this(listOf(item), type)

    // Whether both views stand for the same row, regardless of content changes
    abstract fun equalsByIds(item: HubItemView<*>) : Boolean

    // Any two banner sections count as the same row, so a new banner list is treated as a content
    // change of one row.
    class BannerSection(banners: List<HubItem>) : HubItemView<HubItem>(banners, Type) {
        companion object {
            const val Type = 18
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is BannerSection
        }
    }

    class FeaturedPublicationsHeader(
        filter: HubItem.NewspaperFilter,
        val featuredTitle: String,
        val title: String,
        val needShowSeeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 24
        }

        /**
         * Adds featuredTitle, title and needShowSeeAll on top of the base check of class, type and
         * items. hashCode mixes in the same three fields, so equal headers hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as FeaturedPublicationsHeader

            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }

        /**
         * Identity rests on the filter item, so a changed title keeps the row and only refreshes
         * its content.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublicationsHeader && items == item.items
        }
    }

    class PublicationsHeader(
        filter: HubItem.NewspaperFilter,
        val title: String,
        val needShowSeeAll: Boolean,
        val new: Boolean,
        val standout: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 9
        }

        /**
         * new and standout are neither compared nor hashed, so two headers that differ only in
         * those flags are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as PublicationsHeader

            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsHeader && items == item.items
        }
    }

    // ServiceSelectionHeader, Loader, Calendar, AutoDownloadHeader and Sorting each wrap a single
    // shared object item. Any two instances of one of these classes are therefore both equal and
    // the same row by ids.
    class ServiceSelectionHeader : HubItemView<HubItem.ServiceSelectionHeader>(
        HubItem.ServiceSelectionHeader,
        Type
    ) {
        companion object {
            const val Type = 15
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is ServiceSelectionHeader
        }
    }

    class Loader : HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        companion object {
            const val Type = 16
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Loader
        }
    }

    class Calendar : HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        companion object {
            const val Type = 17
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Calendar
        }
    }

    class TextHeader(title: HubItem.Text) : HubItemView<HubItem.Text>(title, Type) {
        companion object {
            const val Type = 8
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is TextHeader && items == item.items
        }
    }

    // Any two Filters rows match by ids, so a changed filter list only refreshes the one row.
    // Categories below follows the same rule.
    class Filters(filters: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(filters, Type) {
        companion object {
            const val Type = 6
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Filters
        }
    }

    class Categories(categories: List<HubItem.Category>) : HubItemView<HubItem.Category>(
        categories,
        Type
    ) {
        companion object {
            const val Type = 7
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Categories
        }
    }

    // equals is inherited, so it compares only type and books and ignores filter,
    // continuationToken and standout. Any two Books rows match by ids.
    class Books(
        books: List<HubItem>,
        val filter: NewspaperFilter,
        val continuationToken: String?,
        val standout: Boolean
    ) : HubItemView<HubItem>(books, Type) {
        companion object {
            const val Type = 13
        }

        /**
         * Any non-null token, even an empty one, means more books can be fetched.
         */
        val hasToLoadMore: Boolean
            get() = continuationToken != null

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Books
        }
    }

    class AutoDownloadHeader : HubItemView<HubItem.AutoDownloadHeader>(
        HubItem.AutoDownloadHeader,
        Type
    ) {
        companion object {
            const val Type = 14
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is AutoDownloadHeader
        }
    }

    // Identity combines filter and haveIssues, so toggling haveIssues yields a new row rather than
    // an updated one. FeaturedPublications and PublicationsGrid follow the same rule.
    class PublicationsSection(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 2
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsSection && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    class FeaturedPublications(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 1
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublications && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    class PublicationsGrid(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 5
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is PublicationsGrid && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    // Identity is full equality of type and newspapers, and isLinkedService and haveIssues are not
    // compared. Any change to the newspaper list therefore makes it a different row.
    class PublicationsRow(
        newspapers: List<HubItem.Newspaper>,
        val haveIssues: Boolean,
        val isLinkedService: Boolean
    ) : HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 3
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return equals(item)
        }
    }

    class Publication(newspaper: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(newspaper, Type) {
        companion object {
            const val Type = 4
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Only the first newspaper's cid decides identity, so a change of its issue keeps the
            // row and only refreshes its content.
            return type == item.type && item is Publication && firstItem().newspaper.cid == item.firstItem().newspaper.cid
        }
    }

    // Base for rows that hold one featured item. DalraVan and AdBanner also extend it, though
    // featuredContentToHubItemView never builds them.
    abstract class FeaturedContent<T: HubItem>(featuredContent: T, type: Int): HubItemView<T>(featuredContent, type)

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper) : FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {
        companion object {
            const val Type = 21
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Identity is the cid of the single newspaper, so its other data can change while the
            // row is kept.
            return type == item.type && item is FeaturedContentNewspaper && firstItem().newspaper.cid == item.firstItem().newspaper.cid
        }
    }

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem) : FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {
        companion object {
            const val Type = 22
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Identity is the cid of the wrapped FeaturedDocument, which is the document id as a
            // string.
            return type == item.type && item is FeaturedContentDocument && firstItem().document.cid == item.firstItem().document.cid
        }
    }

    class FeaturedContentPlaceholder : FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {
        companion object {
            const val Type = 23
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedContentPlaceholder
        }
    }

    // Matches by filter and haveIssues, like PublicationsSection, while equals compares the full
    // list of featured entries.
    class FeaturedContentRow(featuredContentList: List<HubItem.FeaturedContent>, val haveIssues: Boolean, val filter: NewspaperFilter) : HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {
        companion object {
            const val Type = 20
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedContentRow && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    class Book(singleBook: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(singleBook, Type) {
        companion object {
            const val Type = 26
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Identity is the cid of the single book.
            return type == item.type && item is Book && firstItem().book.cid == item.firstItem().book.cid
        }
    }

    class Sorting : HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {
        companion object {
            const val Type = 25
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Sorting
        }
    }

    // The item is always the fixed HubItem.DalraVan object, and equals is not overridden. Two
    // DalraVan rows with different configurations are therefore equal, and any row of type 27
    // matches by ids.
    class DalraVan(val dalraVanConfigurationItem: DalraVanConfigurationItem) : FeaturedContent<HubItem.DalraVan>(HubItem.DalraVan, Type){
        companion object{
            const val Type = 27
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type
        }
    }

    class AdBanner(val adItem: AdUnit) : FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type){
        companion object{
            const val Type = 25 // same value as Sorting.Type
        }

        /**
         * Checks only the type, so an AdBanner and a Sorting row count as the same row by ids,
         * while equals still tells them apart by class.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type
        }
    }

    // Throws NoSuchElementException on an empty items list. It is called only from single-item row
    // types, whose constructor always supplies one element.
    fun firstItem() = items.first()

    // Requires the same runtime class, so rows of different subclasses are never equal even when
    // they share a type. Header subclasses call this through super.equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HubItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    // Combines type and items the same way equals compares them, so equal rows hash alike.
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }
}
