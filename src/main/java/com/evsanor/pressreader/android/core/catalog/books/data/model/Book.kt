/*
 * Gson-mapped book record that presents itself through PublicationConfig, so a book can be handled
 * like other publications. Most fields are private and are read only through the overrides.
 * Features books lack (smart mode, service name, schedule, issue date and version, supplements,
 * radio) return fixed false, null, zero or empty values.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import app.model.AppConfig
import app.ui4.PublicationConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import com.evsanor.pressreader.android.core.catalog.books.model.BookContributor
import com.evsanor.pressreader.android.core.catalog.books.model.BookCover
import com.evsanor.pressreader.android.core.catalog.books.model.BookPublisher

data class Book (
    @SerializedName("title") private val bookTitle: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("prn") val prn: String? = null,
    @SerializedName("isbn") private val isbn: String? = null,
    @SerializedName("language") private val language: String? = null,
    @SerializedName("language2") private val language2: String? = null,
    @SerializedName("subtitle") private val subtitle: String? = null,
    @SerializedName("description") private val description: String? = null,
    @SerializedName("pageCount") private val pageCount: Int? = null,
    @SerializedName("publicationDate") private val publicationDate: Date? = null,
    @SerializedName("content") val content: BookContent? = null,
    @SerializedName("sample") val sample: BookContent? = null,
    @SerializedName("cover") private val cover: BookCover? = null,
    @SerializedName("publisher") private val publisher: BookPublisher? = null,
    @SerializedName("supplier") private val supplier: BookPublisher? = null,
    @SerializedName("series") private val series: List<Any>? = null,
    @SerializedName("contributors") private val contributors: List<BookContributor>? = null,
    @SerializedName("categories") private val categories: List<BookCategory>? = null,
    @SerializedName("isSponsored") private val sponsored: Boolean = false,
    @SerializedName("isFree") private val free: Boolean = false
): PublicationConfig, Serializable {

    override fun getTitle(): String? = bookTitle

    override fun isSponsored(): Boolean = sponsored

    override fun isFree(): Boolean = free

    /**
     * A missing id gives an empty cid, so every book without an id shares the same cacheKey.
     */
    override fun getCid(): String = id?.toString() ?: ""

    /**
     * For example, id 42 gives the cid "42" and the key "book_id_42".
     */
    val cacheKey: String
        get() = "book_id_$cid"

    override fun getPreviewUrl(): String? {
            // The URL is the current AppConfig value's key followed by the cover image id. A null
            // key is rendered by the template as the text null. Without an image id there is no
            // preview.
            return if (cover?.imageId != null) {
                "${(AppConfig.getConfigSubject().getValue()?.key)}${cover.imageId}"
            } else
                null
        }

    override fun getEnableSmart(): Boolean = false

    override fun getServiceName(): String? = null

    override fun getSchedule(): String? = null

    override fun getIssueDate(): Date? = null

    override fun getIssueVersion(): Int = 0

    override fun getExpungeVersion(): String = ""

    override fun hasSupplements(): Boolean = false

    override fun isRadioSupported(): Boolean = false

    /**
     * Uses the first contributor whose role check reports an author. With no contributors, or no
     * author among them, it gives an empty string.
     */
    val authorName: String
        get() = contributors?.find { it.hasAuthorRole() }?.name ?: ""
}
