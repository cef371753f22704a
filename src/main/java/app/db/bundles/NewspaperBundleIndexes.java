/*
 * Holds the index definitions for the newspapers_to_bundles table and a helper that deletes that
 * table's rows for one service.
 */
package app.db.bundles;

import android.database.sqlite.SQLiteDatabase;

import app.catalog.db.SqlHelper;

public final class NewspaperBundleIndexes extends SqlHelper {
    /**
     * The statements have no IF NOT EXISTS, so running them when the indexes already exist fails.
     */
    public static final String[] INDEX_STATEMENTS = {
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"
    };

    public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        // Removes every row with this service id; if no rows match, nothing is deleted.
        db.delete("newspapers_to_bundles", "service_id=" + serviceId, null);
    }
}
