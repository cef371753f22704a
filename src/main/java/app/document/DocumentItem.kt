/*
 * Adapts a LibraryDocumentItem to Issue. The id, title and cid come from the document, and every
 * other answer is a fixed neutral value, such as an empty string, zero pages, not locked or not
 * downloaded.
 */
package app.document

import app.article5.Issue
import app.library2.LibraryItem
import com.evsanor.pressreader.android.core.Service
import java.util.Date
import java.util.Locale

class DocumentItem(private val document: LibraryDocumentItem) : Issue() {
    override fun getDocument(): LibraryItem {
        return document
    }

    override fun getId(): String {
        // Adds a prefix to the document id; for example, id 42 gives "doc_id_42".
        return "doc_id_" + document.document.id
    }

    override fun getTitle(): String {
        return document.title
    }

    override fun getCid(): String {
        return document.cid
    }

    override fun getDate(): Date {
        // Always the epoch, for every document.
        return Date(0)
    }

    override fun getPageLabel(pageNumber: Int): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun isLocked(): Boolean {
        return false
    }

    override fun getImageUrl(service: Service, pageNumber: Int): String {
        return ""
    }

    override fun getIconUrl(service: Service, pageNumber: Int): String {
        return ""
    }

    override fun getPageCount(): Int {
        return 0
    }

    override fun getDisplayTitle(): String {
        return document.title
    }

    override fun isDownloaded(): Boolean {
        return false
    }

    override fun getPageText(pageNumber: Int): String {
        return ""
    }

    override fun localize(s: String, locale: Locale): String {
        // Returns an empty string whatever text or locale is given.
        return ""
    }
}
