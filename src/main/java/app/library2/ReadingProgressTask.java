/*
 * Cancellable task that saves the page a reader reached and, the first time reading passes page 1,
 * records when the issue was opened. It first updates current_page_number in the issue's
 * my_library_items row, then may insert a my_library_stats row with reported set to 0. Each
 * database step is skipped when no database is available, and a failure is logged rather than
 * thrown.
 */
package app.library2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di2.AppComponent2;
import storage.MyLibraryStatsDbAdapter;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReadingProgressTask extends TaskExecutor.CancellableTask {
    public final LibraryItem issue;
    public final int page;

    public ReadingProgressTask(LibraryItem libraryItem, int page) {
        this.issue = libraryItem;
        this.page = page;
    }

    @Override
    public final void run() {
        long libraryId = this.issue.libraryId;
        ContentValues pageValues = new ContentValues();
        pageValues.put("current_page_number", Integer.valueOf(this.page));
        SQLiteDatabase itemsDatabase = AppComponent2.getInstance().getDbHelper().getDatabase();
        if (itemsDatabase != null) {
            try {
                // The row is matched by ROWID equal to libraryId; if no row matches, nothing
                // changes.
                itemsDatabase.update("my_library_items", pageValues, "ROWID = " + libraryId, null);
            } catch (SQLiteException e) {
                // An SQLite failure logs the item id under the adapter tag; any other exception is
                // logged plainly.
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag("MyLibraryItemDbAdapter");
                logger.e("Updating my library item with id = " + libraryId + " in DB failed - " + e.getMessage());
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
        // Record the first open time of the issue once reading goes past the first page
        if (this.page > 1 && this.issue.lastOpenTime == null) {
            String issueId = this.issue.getIssueId();
            Date date = new Date();
            // Both the in-memory lastOpenTime and the stats table must lack an open time, so page
            // 1 or a repeat visit inserts nothing.
            if (MyLibraryStatsDbAdapter.getLastOpenTime(issueId) == null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("issue_id", issueId);
                // Locale.US keeps the digits ASCII; a time of 9:05 in the morning ends in "09:05",
                // in the device's default time zone.
                contentValues.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date));
                contentValues.put("reported", Integer.valueOf(0));
                SQLiteDatabase database = AppComponent2.getInstance().getDbHelper().getDatabase();
                if (database != null) {
                    try {
                        database.insert("my_library_stats", null, contentValues);
                    } catch (SQLiteException e) {
                        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                        logger.tag("MyLibraryStatsDbAdapter");
                        logger.e(e, "Inserting statistics for issue " + issueId + " into DB failed");
                    } catch (Exception e) {
                        timber.log.Timber.e(e);
                    }
                }
            }
        }
    }
}
