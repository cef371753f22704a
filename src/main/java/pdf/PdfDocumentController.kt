package pdf

import app.library2.LibraryItem
import app.playback.odyssey.PdfDocument
import logging.Logger

/**
 * The PDF of a library item for page rendering. With openNow the document is opened at once, so
 * isValid tells whether it could be; otherwise it opens on the first getDocument(page, true).
 * The document stays open until release.
 */
class PdfDocumentController(@JvmField val item: LibraryItem, private val openNow: Boolean) : app.actions.ArticleAction {
    @JvmField
    var pdfDocument: PdfDocument? = null
    private var released = false

    init {
        if (openNow) {
            open()
        }
    }

    private fun open(): PdfDocument? {
        if (!item.hasPdf()) return null
        return try {
            PdfDocument(item, item.encType, null, null).also { pdfDocument = it }
        } catch (e: Throwable) {
            Logger.logError(e)
            null
        }
    }

    fun isValid(): Boolean = pdfDocument != null || (!openNow && item.hasPdf())

    /** The document holding the 1-based page, or null when it has no such page or is not open and open is false. */
    @Synchronized
    fun getDocument(page: Int, open: Boolean): PdfDocument? {
        if (released) return null
        val doc = pdfDocument ?: (if (open) open() else null) ?: return null
        return if (page in 1..doc.pageCount) doc else null
    }

    fun getDocument(page: Int): PdfDocument? = getDocument(page, true)

    fun hasPage(page: Int): Boolean = getDocument(page, true) != null

    @Synchronized
    fun release() {
        released = true
        pdfDocument?.requestRelease()
        pdfDocument = null
    }
}
