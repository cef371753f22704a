/*
 * No-op RichMediaLinkExtender: returns the url unchanged, ignoring cid and issueDate.
 */
package app.downloads

import java.util.Date

class DefaultRichMediaLinkExtender : RichMediaLinkExtender {

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        return url
    }

}
