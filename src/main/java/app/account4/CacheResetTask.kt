/*
 * Clears the local books catalog tables when the configured reset interval has passed since the
 * last recorded reset. The time of the last reset is kept in state preferences under
 * books_reset_cache_time. As a Callable, call returns an empty BookPagedResult whether or not
 * anything was cleared.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import java.util.concurrent.Callable

class CacheResetTask(
    private val owner: DefaultBooksRepository,
    offset: Int,
    query: String?,
    private val filter: NewspaperFilter?
) : Callable<BookPagedResult> {
    // Clears the cached books tables once the reset interval has passed.
    override fun call(): BookPagedResult {
        val local = owner.booksLocalDataSource
        val now = System.currentTimeMillis()
        // A missing timestamp reads as 0, so the first run clears the tables unless the interval
        // is longer than the current epoch time in milliseconds.
        val lastReset = local.userSettings.statePrefs.getLong("books_reset_cache_time", 0)
        val interval = local.appConfiguration.catalogSettings.booksResetInterval.toLong()
        // The check includes equality: with an interval of 3600000 and a last reset exactly
        // 3600000 ms ago, the tables are cleared.
        if (now - lastReset >= interval) {
            val db = local.booksDbAdapter
            // A null where clause deletes every row of the table, and each of the seven tables is
            // emptied in turn.
            db.helper.writableDatabase.delete("books_catalog", null as String?, null as Array<String?>?)
            db.helper.writableDatabase.delete("book_entity", null as String?, null as Array<String?>?)
            db.helper.writableDatabase.delete("book_series", null as String?, null as Array<String?>?)
            db.helper.writableDatabase.delete("book_entity_category", null as String?, null as Array<String?>?)
            db.helper.writableDatabase.delete("book_entity_contributor", null as String?, null as Array<String?>?)
            db.helper.writableDatabase.delete("book_entity_content", null as String?, null as Array<String?>?)
            db.helper.writableDatabase.delete("book_entity_reference", null as String?, null as Array<String?>?)
            val prefs = local.userSettings.statePrefs
            // The new timestamp is taken after all deletes finish, and apply writes it to
            // preferences asynchronously.
            val ts = System.currentTimeMillis()
            prefs.edit().putLong("books_reset_cache_time", ts).apply()
        }
        return BookPagedResult()
    }
}
