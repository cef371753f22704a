/*
 * Maintains the newspaper_supplement table, which links a cid to a parent cid under a service id.
 * Rows are added one at a time, with errors logged and swallowed, or in bulk through an
 * InsertHelper. Rows are removed per service id, and three indexes cover lookups by service id,
 * cid and parent cid.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

public final class SupplementDao {

  public static final String[] indexSql = new String[] {
    "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
    "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
    "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);",
  };

  public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
    db.delete("newspaper_supplement", "service_id=" + serviceId, null);
  }

  public static void insert(SQLiteDatabase db,
                     long serviceId,
                     String parentCid,
                     String cid) {
    final ContentValues values = new ContentValues();
    values.put("cid", cid);
    values.put("parent_cid", parentCid);
    values.put("service_id", serviceId);

    try {
      db.insert("newspaper_supplement", null, values);
    } catch (Exception e) {

      timber.log.Timber.e(e);
    }
  }

  public static void insertAll(SQLiteDatabase db,
                        String cid,
                        long serviceId,
                        Collection<String> items) {
    // Writes one row per element of items, each with the same serviceId and cid, and the element
    // goes into parent_cid. For cid X and items A and B, the rows written as (parent_cid, cid) are
    // (A, X) and (B, X). An empty collection writes nothing, and the helper is closed in finally.
    final DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
    final int service_id_col = helper.getColumnIndex("service_id");
    final int parent_cid_col = helper.getColumnIndex("parent_cid");
    final int cid_col = helper.getColumnIndex("cid");

    try {
      for (final String item : items) {
        helper.prepareForInsert();
        helper.bind(service_id_col, serviceId);
        helper.bind(parent_cid_col, item);
        helper.bind(cid_col, cid);

        helper.execute();
      }
    }
    finally {
      helper.close();
    }
  }
}
