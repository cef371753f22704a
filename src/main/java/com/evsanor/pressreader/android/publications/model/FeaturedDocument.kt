package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import app.ui4.PublicationConfig
import java.io.Serializable
import java.util.Date

/**
 * Wraps a featured document so it can be used wherever a PublicationConfig is expected. Issue
 * fields are fixed: it is always free, has no supplements, is dated at the epoch (Date(0)) and has
 * version 0.
 */
data class FeaturedDocument(val data: FeaturedContent.Document2) : PublicationConfig, Serializable {

    override val title: String = data.title

    override val expungeVersion: String = ""

    override val isFree: Boolean = true

    override val issueDate: Date = Date(0)

    override fun hasSupplements(): Boolean {
        return false
    }
    /**
     * The numeric document id becomes the cid, so 42 gives "42".
     */
    override val cid: String = data.documentId.toString()


    /**
     * The setters are private and nothing here assigns them, so these keep their defaults.
     */
    override var schedule: String? = null
        private set

    override var issueVersion: Int = 0
        private set

    override var serviceName: String? = null
        private set

    override var isSponsored: Boolean = false
        private set

    override var enableSmart: Boolean = false
        private set

    override var isRadioSupported: Boolean = false
        private set

    /**
     * Without a thumbnail the preview is an empty id and zero size.
     */
    override val previewUrl: String = data.thumbnail?.imageId ?: ""

    override val previewWidth: Int = data.thumbnail?.width ?: 0

    override val previewHeight: Int = data.thumbnail?.width ?: 0
}
