package app.downloads

import java.util.Date

/**
 * Extends the link of a rich media overlay on an issue page with what its host needs to know about
 * the issue.
 */
interface RichMediaLinkExtender {
    fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String
}
