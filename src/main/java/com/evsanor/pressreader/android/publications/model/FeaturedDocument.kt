/*
 * Adapts a featured document to PublicationConfig so it can be passed where a publication config
 * is expected. Only the title, cid and thumbnail come from the document. The other properties
 * return fixed values.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import app.ui4.PublicationConfig
import java.io.Serializable
import java.util.Date

data class FeaturedDocument(val data: FeaturedContent.Document2) : PublicationConfig, Serializable {

    override fun getTitle(): String = data.title

    override fun getExpungeVersion(): String = ""

    override fun isFree(): Boolean = true

    /**
     * Date(0) is the epoch, a fixed value rather than a real issue date.
     */
    override fun getIssueDate(): Date = Date(0)

    override fun hasSupplements(): Boolean {
        return false
    }
    /**
     * The document id, converted to a string, serves as the cid.
     */
    override fun getCid(): String = data.id.toString()


    override fun getSchedule(): String? = null

    override fun getIssueVersion(): Int = 0

    override fun getServiceName(): String? = null

    override fun isSponsored(): Boolean = false

    override fun getEnableSmart(): Boolean = false

    override fun isRadioSupported(): Boolean = false

    /**
     * Without a thumbnail, the preview URL is empty and both preview sizes below are 0.
     */
    override fun getPreviewUrl(): String = data.thumbnail?.imageId ?: ""

    val previewWidth: Int = data.thumbnail?.width ?: 0

    val previewHeight: Int = data.thumbnail?.height ?: 0
}
