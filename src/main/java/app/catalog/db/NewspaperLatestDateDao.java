/*
 * Only supplies the index statement that speeds lookups of newspapers_latest_date rows by cid.
 */
package app.catalog.db;

public final
class NewspaperLatestDateDao extends SqlHelper {

  public static final String[] indexSql = new String[] {
    "CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);",
  };

}
