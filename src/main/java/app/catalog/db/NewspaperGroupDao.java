/*
 * Stores and reads newspaper groups in the newspaper_group table, where each row keeps a version
 * in service_id, a minimum count, a label and the member cids as a JSON array. insert writes
 * through the injected database helper. fromCursor turns query results back into IssueRecord
 * objects, and deleteByServiceId clears one version using a caller-supplied database.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.IssueRecord;
import app.ui4.DataStorageHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class NewspaperGroupDao extends SqlHelper {

  public static final String[] indexSql = new String[] {
    "CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
    "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);"};

  public final DataStorageHelper dbHelper;

  public NewspaperGroupDao(DataStorageHelper dbHelper) {
    this.dbHelper = dbHelper;
  }

  public static void deleteByServiceId(SQLiteDatabase db, long serviceId) {
    db.delete("newspaper_group", "service_id=" + serviceId, null);
  }

  /**
   * Insert one group row
   */
  public final void insert(IssueRecord item) {
    final ContentValues values = new ContentValues();
    values.put("service_id", item.version);
    values.put("min_items", item.count);
    values.put("name", item.label);
    // The names list is serialised to JSON, so a list holding a and b is stored as ["a","b"],
    // which fromCursor later parses back.
    values.put("cids", new Gson().toJson(item.names));
    dbHelper.getDatabase().insert("newspaper_group", null, values);
  }



  public final List<IssueRecord> fromCursor(Cursor cursor) {
    final List<IssueRecord> list = new ArrayList<>();
    // A null cursor yields an empty list; a non-null cursor is closed in finally, even if reading
    // a row throws.
    if (cursor != null) {
      try {
        final int serviceIdIndex = cursor.getColumnIndex("service_id");
        final int minItemsIndex = cursor.getColumnIndex("min_items");
        final int nameIndex = cursor.getColumnIndex("name");
        final int cidsIndex = cursor.getColumnIndex("cids");

        while (cursor.moveToNext()) {
          final IssueRecord item = new IssueRecord();
          item.version = cursor.getLong(serviceIdIndex);
          item.count = cursor.getInt(minItemsIndex);
          item.label = cursor.getString(nameIndex);
          final String cidsString = cursor.getString(cidsIndex);
          // Rows whose cids value is missing, empty, JSON null or an empty array are skipped, so
          // every returned group has at least one cid.
          if (!TextUtils.isEmpty(cidsString)) {
            final List<String> cids = new Gson().fromJson(cidsString, List.class);
            if (cids == null || cids.isEmpty()) {
              continue;
            }
            item.names = cids;
            list.add(item);
          }
        }
      } finally {
        cursor.close();
      }
    }
    return list;
  }
}
