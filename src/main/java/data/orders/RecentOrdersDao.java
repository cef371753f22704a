/*
 * Deletes the recent-order rows for one service id, logging and swallowing any failure so callers
 * get no signal of it.
 */
package data.orders;

import android.database.sqlite.SQLiteDatabase;

import logging.Logger;

public final class RecentOrdersDao {
    /**
     * Index on cid. This class defines these statements but never executes them itself.
     */
    public static final String[] CREATE_INDEX_STATEMENTS = {"CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);"};

    public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        try {
            database.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
