/*
 * Adapts a MyLibraryBook to the Issue interface. Only the cid comes from the book; the date is the
 * epoch, and the caption and image link are empty.
 */
package app.mylibrary.book

import app.article5.Issue
import java.util.Date
import java.util.Locale

class BookInfo(val book: MyLibraryBook) : Issue() {

    override fun getCid(): String {
        return book.getCid()
    }

    override fun getDate(): Date {
        return Date(0)
    }

    override fun getCaption(): String {
        return ""
    }

    override fun getImageLink(path: String?, locale: Locale?): String {
        return ""
    }

}
