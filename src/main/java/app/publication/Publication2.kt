/*
 * Exposes a publication through the IssueSummary getters for title, cid, latest issue date and
 * free flag. Identity rests on cid alone: equals and hashCode ignore id, name, slug and date, so
 * two objects with the same cid count as one in sets and maps.
 */
package app.publication

import app.ui4.IssueSummary
import java.util.Date

class Publication2(
    id: Int?,
    name: String,
    private val cid: String,
    val slug: String?,
    latestIssueDate: Date?,
    private val isFree: Boolean
) : IssueSummary {
    /**
     * May be null, because the constructor's id is nullable.
     */
    val publicationId = id
    private val title = name
    private val issueDate = latestIssueDate
    override fun getTitle() = title
    override fun getCid() = cid
    override fun getIssueDate() = issueDate
    override fun isFree() = isFree
    override fun isSponsored() = sponsored

    /**
     * This is a constant false, so isSponsored never reports a sponsored publication.
     */
    val sponsored = false

    override fun equals(other: Any?): Boolean {
        return other != null && other is Publication2 && cid == other.cid
    }

    override fun hashCode(): Int {
        return cid.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Publication(id=").append(publicationId).append(", title=").append(title).append(", cid=").append(cid)
            .append(", slug=").append(slug).append(", issueDate=").append(issueDate).append(", isFree=").append(isFree)
            .append(", isSponsored=").append(sponsored).append(')')
        return sb.toString()
    }
}
