/*
 * Base for the catalog DAOs. It offers two query wrappers that turn a missing database or a thrown
 * exception into a null result and log any query taking longer than 100 ms. rawQuery fetches the
 * database from the application component itself, while query uses the database passed in by the
 * caller.
 */
package app.catalog.db;

import static java.lang.System.currentTimeMillis;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di2.AppComponent2;

import java.util.Arrays;

public abstract class SqlHelper {

  public static Cursor rawQuery(String sql, String[] args) {
    final long start = currentTimeMillis();
    final SQLiteDatabase db = AppComponent2.getInstance().getDatabaseHelper().getDatabase();
    if (null == db) {
      return null;
    }

    try {
      return db.rawQuery(sql, args);
    } catch (Exception e) {

      timber.log.Timber.e(e);
      return null;
    } finally {
      // This runs in finally, so slow queries are logged whether the query returned or failed.
      long processingTime = currentTimeMillis() - start;
      if (processingTime > LogProcessingThreshold) {
        // Timber.tag applies only to the next log call, so it is set immediately before the
        // message.
        timber.log.Timber.tag(SQL_QUERY_LOG_TAG);
        timber.log.Timber.i("Took: " + processingTime + "ms\n" + sql + "\nParams: " + Arrays.toString(args));
      }
    }
  }

  public static Cursor query(SQLiteDatabase db, String name, String[] cols, String selection, String[] args, String order) {
    // Holds the start time until the finally block replaces it with the elapsed time.
    long processingTime = currentTimeMillis();
    if (null == db) {
      return null;
    }

    Cursor cursor = null;
    try {

      cursor = db.query(name, cols, selection, args, null, null, order);

    } catch (Exception e) {

      timber.log.Timber.e(e);

    } finally {
      processingTime = currentTimeMillis() - processingTime;
      if (processingTime > LogProcessingThreshold) {
        timber.log.Timber.tag(SQL_QUERY_LOG_TAG);
        timber.log.Timber.i("Took: " + processingTime + "ms\n from " + name + " where " + selection + "\nParams: " + Arrays.toString(args));
      }
    }
    return cursor;
  }

    private static final String SQL_QUERY_LOG_TAG = "SQL QUERY";
    private static final long LogProcessingThreshold = 100;
}
