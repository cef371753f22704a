/*
 * Maintains the countries table by bulk-inserting countries, each tagged with its lastSyncTime in
 * service_id, and by removing all rows that carry a given service_id. The index supports lookups
 * by ISO code.
 */
package app.catalog.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Country;

import java.util.Collection;

public final class CountryDao extends SqlHelper {

  public static final String[] indexSql = new String[] {
    "CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);",
  };

  public static void deleteByServiceId(SQLiteDatabase db,
                         long serviceId) {
    // The numeric id is appended straight into the where clause; for serviceId 42 the clause
    // becomes service_id=42.
    db.delete("countries",
      "service_id=" + serviceId,
      null);
  }

  public static void insertAll(SQLiteDatabase db,
                        Collection<Country> items) {
    final DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "countries");
    final int service_id_col = helper.getColumnIndex("service_id");
    final int iso_code_col = helper.getColumnIndex("iso_code");
    final int name_col = helper.getColumnIndex("name");

    // The helper is closed in finally, so its compiled statement is released even if binding or
    // executing a row throws.
    try {
      for (final Country item : items) {
        helper.prepareForInsert();
        helper.bind(service_id_col, item.lastSyncTime);
        helper.bind(iso_code_col, item.isoCode);
        helper.bind(name_col, item.name);

        helper.execute();
      }
    }
    finally {
      helper.close();
    }
  }
}
