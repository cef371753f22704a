/*
 * Deletes and queries rows of the pages table that belong to one library item, matched through its
 * libraryId in my_library_item_id. Both operations use the database held by the app component's
 * data storage helper. The class also exposes the statement that indexes that column.
 */
package app.pages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.catalog.db.SqlHelper;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import logging.Logger;

public final class PageDao extends SqlHelper {
    /**
     * Both the delete and the query below filter on my_library_item_id, so this index serves both
     * of them.
     */
    public static final String[] INDEX_STATEMENTS = {"CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"};

    public static void deletePagesFor(LibraryItem libraryItem) {
        SQLiteDatabase database = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        // Without a database there is nothing to delete, so the method returns silently.
        if (database == null) {
            return;
        }
        // SQLite errors are logged and swallowed, so callers cannot tell whether any rows were
        // removed.
        try {
            database.delete("pages", "my_library_item_id = " + libraryItem.libraryId, null);
        } catch (SQLiteException e) {
            Logger.error(e);
        }
    }

    public static Cursor queryPagesFor(LibraryItem libraryItem) {
        // The item id is bound as a string argument, and results come back ordered by page_number.
        return SqlHelper.query(AppComponent2.getInstance().getDataStorageHelper().getDatabase(), "pages", new String[]{"DISTINCT page_number", "*"}, "my_library_item_id = ?", new String[]{String.valueOf(libraryItem.libraryId)}, "page_number");
    }
}
