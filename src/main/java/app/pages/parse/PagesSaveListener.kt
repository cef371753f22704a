/*
 * When the pages element closes, replaces the item's stored page rows inside one database
 * transaction: first its old rows are deleted, then one row is inserted per parsed page. Any
 * exception is logged, and the transaction ends without being marked successful, so the delete and
 * the inserts roll back together.
 */
package app.pages.parse

import android.content.ContentValues
import android.sax.EndElementListener
import app.di2.AppComponent2 as AppComponent
import logging.Logger

internal class PagesSaveListener(private val pagesParser: PagesParser) : EndElementListener {
    override fun end() {
        pagesParser.pages?.let {
            val cv = ContentValues()
            // With no database, the let block returns and nothing is saved; this call sits outside
            // the try.
            val database = AppComponent.getInstance().dataStorageHelper.getDatabase() ?: return@let
            try {
                database.beginTransaction()
                // An empty list skips the delete and leaves existing rows untouched. Pages added
                // by PageStartListener share one layout, so the first page gives every row's item.
                if (it.isNotEmpty()) {
                    database.delete(
                        "pages",
                        "my_library_item_id=?",
                        arrayOf(it[0].layout.getLibraryItem()!!.libraryId.toString())
                    )
                }

                for (p in it) {
                    // Clearing the reused ContentValues keeps one page's values from carrying into
                    // the next row.
                    cv.clear()
                    cv.put(
                        "my_library_item_id",
                        p.layout.getLibraryItem()!!.libraryId
                    )
                    cv.put(
                        "page_number",
                        p.number
                    )
                    cv.put(
                        "page_name",
                        p.pageName
                    )
                    cv.put(
                        "section_name",
                        p.sectionName
                    )
                    cv.put(
                        "width",
                        p.bounds.width
                    )
                    cv.put(
                        "height",
                        p.bounds.height
                    )
                    // Joined the way PageStartListener split it, e.g. [100, 200] is stored as
                    // "100,200".
                    cv.put(
                        "zoom_scales",
                        p.zoomScales.joinToString(",")
                    )
                    database.insert("pages", null, cv)
                }
                database.setTransactionSuccessful()
            } catch (ex: Exception) {
                Logger.log(ex)
            } finally {
                database.endTransaction()
            }
        }
    }
}
