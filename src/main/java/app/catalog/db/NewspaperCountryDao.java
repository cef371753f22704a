/*
 * Supplies the index statements for the newspapers_to_countries link table. It also deletes every
 * link row whose newspaper_service_id equals the given id, building the where clause by appending
 * the number.
 */
package app.catalog.db;

import android.database.sqlite.SQLiteDatabase;

public final class NewspaperCountryDao extends SqlHelper {

  public static final String[] indexSql = new String[] {
    "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid "
      + "ON newspapers_to_countries(newspaper_cid);",
    "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code "
      + "ON newspapers_to_countries(country_iso_code);",
  };

  public final void deleteByServiceId(SQLiteDatabase db, long serviceId) {
    db.delete("newspapers_to_countries",
      "newspaper_service_id=" + serviceId,
      null);
  }
}
