/*
 * Static helpers over the my_library_stats table, keyed by issue_id through parameterized queries.
 * deleteStats removes only rows already marked as reported, and getLastOpenTime reads back an open
 * time as a Date. Both fetch the writable database on each call and log failures instead of
 * throwing.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.catalog.db.SqlHelper;

import app.di2.AppComponent2;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MyLibraryStatsDbAdapter extends SqlHelper {
    /**
     * Index on issue_id, the column that both lookups below filter on.
     */
    public static final String[] INDEX_STATEMENTS = {"CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"};

    public static void deleteStats(String issueId) {
        SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            String[] whereArgs = {issueId};
            // Rows whose reported value is not 1 are kept, so unreported statistics survive the
            // delete.
            db.delete("my_library_stats", "issue_id=? AND reported=1", whereArgs);
        } catch (SQLiteException sqe) {
            final Logger.Tree sink = Logger.sink;
            sink.setTag("MyLibraryStatsDbAdapter");
            sink.error(sqe, "Deleting statistics for issue " + issueId + " from DB failed");
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static Date getLastOpenTime(String issueId) {
        Cursor cur = null;
        try {
            SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
            String[] columns = {"open_time"};
            String[] whereArgs = {issueId};
            cur = SqlHelper.query(db, "my_library_stats", columns, "issue_id=?", whereArgs, null);
            if (cur == null) {
                return null;
            }
            if (cur.getCount() == 0) {
                return null;
            }
            // Only the first matching row is read, and its minute-precision text is parsed; a
            // parse failure or any other exception yields null after logging.
            if (cur.moveToNext()) {
                String openTimeString = cur.getString(0);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(openTimeString);
            }
            return null;
        } catch (Exception e) {
            Logger.log(e);
            return null;
        } finally {
            if(cur != null){
                cur.close();
            }
        }
    }

}
