/*
 * Handles each stats report element. When the status attribute is "1" and the guid maps to a known
 * issue id, it marks that issue's row in my_library_stats as reported and refreshes the in-memory
 * item's stats. The issueIds map, keyed by UUID, links the guids in a report to local issue ids.
 * Database failures are logged and do not stop the item refresh.
 */
package app.library2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di2.AppComponent2;
import logging.Logger;
import storage.MyLibraryStatsDbAdapter;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

public final class LibraryStatsReportListener implements StartElementListener {

    public final MyLibraryCatalog library;
    public final Map issueIds;

    public LibraryStatsReportListener(MyLibraryCatalog library, Map issueIds) {
        this.library = library;
        this.issueIds = issueIds;
    }

    @Override
    public final void start(Attributes attributes) {
        final MyLibraryCatalog library = this.library;
        final Map issueIds = this.issueIds;

        final String status = attributes.getValue("status");
        final String guid = attributes.getValue("guid");
        // UUID.fromString throws IllegalArgumentException on a malformed guid, while a missing
        // guid gives null and the element is ignored.
        final UUID issueGuid = guid != null ? UUID.fromString(guid) : null;

        if (status != null && issueGuid != null) {
            //noinspection ConstantConditions
            if (status.equals("1")) {
                // The lookup uses the parsed UUID, so the letter case of the guid text does not
                // matter.
                final String issueId = (String)issueIds.get(issueGuid);
                if (issueId != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("reported", 1);
                    final SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();

                    // With no database available the update is skipped, but the item's stats are
                    // still reloaded.
                    if (db != null) {
                        try {
                            db.update("my_library_stats", cv, "issue_id=?", new String[]{issueId});
                        } catch (SQLiteException e) {
                            final Logger.Tree log = Logger.tree;
                            log.setTag("MyLibraryStatsDbAdapter");
                            log.error(e, "Updating statistics for issue " + issueId + " in DB failed");
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }

                    final LibraryItem item = library.findItemById(issueId);
                    if (item != null) {
                        // The item's stats are replaced with the value getLastOpenTime returns for
                        // the same issue id.
                        item.stats = MyLibraryStatsDbAdapter.getLastOpenTime(issueId);
                    }
                }
            }
        }
    }
}
