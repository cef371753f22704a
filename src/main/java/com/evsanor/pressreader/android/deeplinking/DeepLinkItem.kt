/*
 * Models each screen a deep link can open as one subtype of a sealed class, holding the values
 * that screen needs. Parcelling is shared by all subtypes. writeToParcel writes the subtype's
 * simple class name and then the array from values(). CREATOR reads the name, picks the subtype in
 * a when, and rebuilds it from the array by position. So each values() order must match the index
 * reads in createFromParcel, and every new subtype needs its own branch there, or reading it
 * throws IllegalArgumentException. requiresOnline is true only for BooksList and PublicationsList.
 */
package com.evsanor.pressreader.android.deeplinking

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * A deep link resolved by DeepLinkResolver into the screen it opens; AppNavigator.handleDeepLink
 * routes each kind. It travels in intent extras ("openDeeplink"), so it is Parcelable: the parcel
 * holds the kind's name and its values in constructor order.
 */
sealed class DeepLinkItem : Parcelable {

    /** Catalog links ask for a popup when the content is missing offline. */
    open val requiresOnline: Boolean get() = false

    /**
     * The array defaults to empty, which suits BooksList, FindHotspot and MyPublications, whose
     * CREATOR branches read nothing.
     */
    protected open fun values(): Array<Any?> = emptyArray()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The simple name is the tag that CREATOR switches on. Renaming a subtype without changing
        // its string there makes reading throw.
        dest.writeString(javaClass.simpleName)
        // Each element is written with its type, so Strings, Booleans, Longs, lists and the filter
        // come back as those types, and null entries stay null.
        dest.writeArray(values())
    }

    /**
     * The four values sit at indices 0 to 3, and CREATOR reads them back in the same order.
     */
    data class Authorization(val username: String?, val password: String?, val server: String?, val signInProvider: String?) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(username, password, server, signInProvider)
    }

    /**
     * This is an object, so CREATOR returns the same single instance.
     */
    object BooksList : DeepLinkItem() {
        override val requiresOnline get() = true
    }

    /**
     * bookId is read back with !!, so a null at index 0 fails with a NullPointerException.
     */
    data class BookDetails(val bookId: String) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(bookId)
    }

    data class CampaignLanding(val campaignId: String?) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(campaignId)
    }

    data class PublicationsList(val newspaperFilter: NewspaperFilter) : DeepLinkItem() {
        override val requiresOnline get() = true
        override fun values(): Array<Any?> = arrayOf(newspaperFilter)
    }

    /**
     * The two Booleans at indices 2 and 3 are read with a non-null cast. For example,
     * NewOrder("123", null, true, false) writes ["123", null, true, false].
     */
    data class NewOrder(val cid: String?, val date: String?, val forceDownload: Boolean = false, val reloadCatalog: Boolean = false) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(cid, date, forceDownload, reloadCatalog)
    }

    data class Search(val query: String) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(query)
    }

    /**
     * This uses the same layout as NewOrder, and CREATOR reads it the same way.
     */
    data class MyLibrary(val cid: String? = null, val date: String? = null, val forceDownload: Boolean = false, val reloadCatalog: Boolean = false) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(cid, date, forceDownload, reloadCatalog)
    }

    data class Newsfeed(val mode: String? = null, val articleId: String? = null, val bookmarkId: String? = null) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(mode, articleId, bookmarkId)
    }

    data class PublicationsCatalog(
        val country: String? = null,
        val region: String? = null,
        val type: String? = null,
        val language: String? = null,
        val category: String? = null,
        val reloadCatalog: Boolean = false,
        val filterSequence: List<String> = emptyList()
    ) : DeepLinkItem() {
        /**
         * filterSequence at index 6 is read back through an unchecked List<String> cast, and its
         * elements are not checked.
         */
        override fun values(): Array<Any?> = arrayOf(country, region, type, language, category, reloadCatalog, filterSequence)
    }

    /**
     * This is a plain class with no values, so equals and hashCode are written out to make any two
     * instances equal.
     */
    class MyPublications : DeepLinkItem() {
        override fun equals(other: Any?) = other is MyPublications
        override fun hashCode() = javaClass.hashCode()
    }

    data class WebPage(val url: String?) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(url)
    }

    data class Reader(val libraryId: Long) : DeepLinkItem() {
        /**
         * This returns the same value as libraryId.
         */
        val myLibraryItemId: Long get() = libraryId
        /**
         * The id is stored as a Long and read back with a Long cast.
         */
        override fun values(): Array<Any?> = arrayOf(libraryId)
    }

    /**
     * trialPath is read back with !!, so it must be non-null when written.
     */
    data class StartTrial(val trialPath: String) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(trialPath)
    }

    data class IapPurchase(val productId: String?) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(productId)
    }

    data class Gift(val cid: String?, val bookmarkId: String?, val campaignId: String?) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(cid, bookmarkId, campaignId)
    }

    data class PublicationsWithDocument(val documentId: String) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(documentId)
    }

    data class HotSpotMap(
        val search: String?,
        val northLatitude: String?,
        val northLongitude: String?,
        val southLatitude: String?,
        val southLongitude: String?
    ) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(search, northLatitude, northLongitude, southLatitude, southLongitude)
    }

    data class HotSpot(val radiantAccessToken: String?) : DeepLinkItem() {
        override fun values(): Array<Any?> = arrayOf(radiantAccessToken)
    }

    /**
     * Like BooksList, this is an object with no values.
     */
    object FindHotspot : DeepLinkItem()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeepLinkItem> {
            override fun createFromParcel(source: Parcel): DeepLinkItem {
                // kind is the simple name written first; a null or unknown name falls to else and
                // throws.
                val kind = source.readString()
                // The class loader lets Parcelable elements such as the filter be rebuilt. A null
                // array becomes empty, and then any branch that indexes it throws.
                val v = source.readArray(DeepLinkItem::class.java.classLoader) ?: emptyArray()
                // s allows null, while b casts to a non-null Boolean, so a null at a Boolean index
                // throws.
                fun s(i: Int) = v[i] as String?
                fun b(i: Int) = v[i] as Boolean
                // This suppression covers the unchecked List<String> cast in the
                // PublicationsCatalog branch.
                @Suppress("UNCHECKED_CAST")
                return when (kind) {
                    "Authorization" -> Authorization(s(0), s(1), s(2), s(3))
                    "BooksList" -> BooksList
                    "BookDetails" -> BookDetails(s(0)!!)
                    "CampaignLanding" -> CampaignLanding(s(0))
                    "PublicationsList" -> PublicationsList(v[0] as NewspaperFilter)
                    "NewOrder" -> NewOrder(s(0), s(1), b(2), b(3))
                    "Search" -> Search(s(0)!!)
                    "MyLibrary" -> MyLibrary(s(0), s(1), b(2), b(3))
                    "Newsfeed" -> Newsfeed(s(0), s(1), s(2))
                    "PublicationsCatalog" -> PublicationsCatalog(s(0), s(1), s(2), s(3), s(4), b(5), v[6] as List<String>)
                    "MyPublications" -> MyPublications()
                    "WebPage" -> WebPage(s(0))
                    "Reader" -> Reader(v[0] as Long)
                    "StartTrial" -> StartTrial(s(0)!!)
                    "IapPurchase" -> IapPurchase(s(0))
                    "Gift" -> Gift(s(0), s(1), s(2))
                    "PublicationsWithDocument" -> PublicationsWithDocument(s(0)!!)
                    "HotSpotMap" -> HotSpotMap(s(0), s(1), s(2), s(3), s(4))
                    "HotSpot" -> HotSpot(s(0))
                    "FindHotspot" -> FindHotspot
                    else -> throw IllegalArgumentException("Unknown deep link $kind")
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<DeepLinkItem>(size)
        }
    }
}
