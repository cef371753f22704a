/*
 * Represents a catalog book as a library item, keeping the Book and its License serialized
 * together as JSON in sortKey so the item can be rebuilt from that string alone. One constructor
 * serializes a given book and license, the other parses a stored sortKey back into them. setBook
 * and setLicense rewrite sortKey after each change. removeFromLibrary deletes the item from
 * memory, the database and disk.
 */
package app.mylibrary.book

import android.database.sqlite.SQLiteDatabase
import app.article5.Issue
import app.books2.BookWithLicense
import app.catalog.db.CacheDao
import app.db.ExpungeTableUpgrade
import app.di2.AppComponent2
import app.downloads.GsonHolder
import app.library2.LibraryItem
import app.pages.PageDao
import com.evsanor.pressreader.android.core.TaskExecutor
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import logging.Logger
import storage.MyLibraryItemDbAdapter
import storage.MyLibraryStatsDbAdapter
import zip.StreamUtils

class MyLibraryBook : LibraryItem {

    override fun getMetadata(): Issue = BookInfo(this)
    override fun getBaseTitle(): String = ""
    override fun getVersionLabel(): String = ""
    override fun getIssueVersion(): Int = 0
    override fun getServiceName(): String = ""

    /**
     * With no book, this returns an empty string, as getCid and getTitle do, and isSponsored
     * returns false.
     */
    override fun getIssueId(): String = book?.cacheKey ?: ""

    override fun getCid(): String = book?.cid ?: ""

    override fun getPreviewUrl(): String? = book?.previewUrl

    var book: Book? = null
        private set

    override fun getTitle(): String = book?.title ?: ""
    override fun isSponsored(): Boolean = book?.isSponsored ?: false
    var license: License? = null
        private set

    constructor(libraryBook: Book, license: License?) : super() {
        catalogEntry = com.evsanor.pressreader.android.core.catalog.Issue.ContentType.Book
        // This value is overwritten at once: setBook first stores the book with a null license,
        // then setLicense stores the same pair again.
        sortKey = GsonHolder.gsonCustomDate.toJson(BookWithLicense(libraryBook, license), BookWithLicense::class.java)
        downloadMask = 128
        setBook(libraryBook)
        setLicense(license)
    }

    constructor(sortKey: String?) : super() {
        catalogEntry = com.evsanor.pressreader.android.core.catalog.Issue.ContentType.Book
        this.sortKey = sortKey
        downloadMask = 128
        sortKey?.let {
            val bookWithLicense = GsonHolder.gsonCustomDate.fromJson(it, BookWithLicense::class.java)
            // A null parse result leaves book and license null, while malformed JSON makes
            // fromJson throw.
            if (bookWithLicense != null) {
                setBook(bookWithLicense.book)
                setLicense(bookWithLicense.license)
            }
        }
    }

    override fun removeFromLibrary() {
        if (isDownloadInProgress) {
            stopDownload()
        }

        AppComponent2.getInstance().dalraVan.removeItem(this, true)
        MyLibraryItemDbAdapter.deleteItem(this)

        val bookCid = cid
        // Book rows matching the cid are deleted synchronously, and any failure is only logged.
        val cacheDao = CacheDao(AppComponent2.getInstance().dataStorageHelper!!)
        val database: SQLiteDatabase? = cacheDao.helper.getDatabase()
        if (database != null) {
            try {
                database.delete("books", "cid=?", arrayOf(bookCid))
            } catch (e: Exception) {
                Logger.error(e)
            }
        }

        // Pages, expunges, stats, cache, the data directory and the search index are cleaned on a
        // background task, after the item has already left the library.
        TaskExecutor.instance.execute(object : TaskExecutor.CancellableTask() {
            override fun run() {
                PageDao.deletePagesFor(this@MyLibraryBook)
                ExpungeTableUpgrade.deleteExpunges(this@MyLibraryBook)
                MyLibraryStatsDbAdapter.deleteStats(issueId)
                deleteCache()
                StreamUtils.deleteDirectory(dataDir)
                AppComponent2.getInstance().searchProvider.get().deleteIssue(this@MyLibraryBook)
            }
        })
    }

    fun setBook(book: Book?) {
        this.book = book
        if (book != null) {
            // A null book clears the field but leaves the previous sortKey unchanged.
            sortKey = GsonHolder.gsonCustomDate.toJson(BookWithLicense(book, license),
                    BookWithLicense::class.java)
        }

    }

    fun setLicense(license: License?) {
        this.license = license
        // A license set before any book is only stored; it reaches sortKey on the next setBook
        // call.
        if (book != null) {
            sortKey = GsonHolder.gsonCustomDate.toJson(BookWithLicense(book!!, license),
                    BookWithLicense::class.java)
        }
    }
}
