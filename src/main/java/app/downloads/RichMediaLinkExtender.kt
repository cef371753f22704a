package app.downloads

import java.util.Date

/**
 * Extends a rich-media link of an issue page (cid and issue date) before it is opened.
 */
interface RichMediaLinkExtender {

    fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String

}
