package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.catalog.db.SqlHelper;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import logging.Logger;

/**
 * Helper for the {@code expunges} table.
 *
 */
public final class ExpungeTableUpgrade extends SqlHelper {

  public static final String[] indexStatements = {
    "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);",
  };

  /**
   * Deletes the expunge records of the given library item.
   */
  public static void deleteExpunges(LibraryItem item) {
    // The database can be unavailable, in which case deletion is skipped silently.
    SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
    if (db == null) {
      /* DB not open, can't do anything */
      return;
    }
    try {
      // The library id is concatenated into the where clause, so all rows for that item are
      // removed.
      db.delete("expunges", "my_library_item_id = " + item.libraryId, null);
    } catch (SQLiteException e) {
      Logger.log(e);
    }
  }
}
