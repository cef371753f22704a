/*
 * Exposes an Issue through PublicationConfig, reading most values from the issue each time a
 * getter is called. The preview URL is always null and sponsorship is always false.
 */
package newspaper.info

import app.ui4.PublicationConfig
import com.evsanor.pressreader.android.core.catalog.Issue
import java.util.Date

/**
 * Reads the issue's values through PublicationConfig's getters.
 */
class NewspaperSnapshot(
    val newspaper: Issue
) : PublicationConfig {
    override fun getIssueVersion(): Int = newspaper.issueVersion

    override fun getPreviewUrl(): String? = null

    override fun getExpungeVersion(): String? = newspaper.expungeVersion

    /**
     * Unlike the getters, this is computed once at construction from hiddenCount; pageCount below
     * likewise comes from priority.
     */
    val sectionCount: Int = newspaper.hiddenCount

    val pageCount: Int = newspaper.priority

    override fun getEnableSmart(): Boolean = newspaper.smartEnabled

    override fun getSchedule(): String? = newspaper.schedule

    override fun getServiceName(): String? = newspaper.serviceName

    override fun isRadioSupported(): Boolean = newspaper.isRadioSupported

    override fun getCid(): String = newspaper.cid

    /**
     * Uses editionId when it is non-null; otherwise title, which may also be null.
     */
    override fun getTitle(): String? = newspaper.editionId ?: newspaper.title

    override fun getIssueDate(): Date? = newspaper.issueDate

    override fun isFree(): Boolean = newspaper.isFree

    override fun hasSupplements() = newspaper.hasSupplements()

    override fun isSponsored(): Boolean = false
}
