package newspaper.info

import app.ui4.PublicationConfig
import com.evsanor.pressreader.android.core.catalog.Issue
import java.util.Date

/**
 * Copies the issue's values once at construction, so later changes to the Issue are not seen
 * except through hasSupplements, which is delegated live.
 */
class NewspaperSnapshot(
    val newspaper: Issue
) : PublicationConfig {
    override val issueVersion: Int = newspaper.issueVersion

    /**
     * Always null; this snapshot never supplies a preview.
     */
    override val previewUrl: String?
        get() = null

    override val expungeVersion: String? = newspaper.expungeVersion

    val sectionCount: Int = newspaper.hiddenCount

    val pageCount: Int = newspaper.priority

    override val enableSmart: Boolean = newspaper.smartEnabled

    override val schedule: String? = newspaper.schedule

    override val serviceName: String? = newspaper.serviceName

    override val isRadioSupported: Boolean = newspaper.isRadioSupported

    override val cid: String = newspaper.cid

    /**
     * Falls back to the issue title only when editionId is null.
     */
    override val title: String? = newspaper.editionId ?: newspaper.title

    override val issueDate: Date? = newspaper.issueDate

    override val isFree: Boolean = newspaper.isFree

    override fun hasSupplements() = newspaper.hasSupplements()

    override val isSponsored: Boolean
        get() = false
}
