/*
 * Maintains the newspapers_to_categories link table, which maps a newspaper cid to category names.
 * Rows are written singly with ContentValues or through insertChain, which shares a caller-owned
 * InsertHelper and also links the newspaper to every ancestor category. deleteByServiceId clears
 * all links with a given newspaper service id. The two indexes support lookups from either side of
 * the link.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

import com.evsanor.pressreader.android.core.catalog.Issue;

public final class NewspaperCategoryDao extends SqlHelper {

  public static final String[] indexSql = new String[] {
    "CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid "
      + "ON newspapers_to_categories(newspaper_cid);",
    "CREATE INDEX newspapers_to_categories_idx_by_category_name "
      + "ON newspapers_to_categories(category_name);",
  };

  public final void deleteByServiceId(SQLiteDatabase db, long serviceId) {
    db.delete("newspapers_to_categories",
      "newspaper_service_id=" + serviceId,
      null);
  }

  public final void insert(SQLiteDatabase db,
                     Long newspaperServiceId,
                     String categoryName,
                     Integer newspaperOrder,
                     String newspaperCid) {
    final ContentValues values = new ContentValues();
    values.put("newspaper_cid", newspaperCid);
    values.put("category_name", categoryName);
    values.put("newspaper_order", newspaperOrder);
    values.put("newspaper_service_id", newspaperServiceId);

    // Insert errors are logged and dropped, so a failed link does not propagate to the caller.
    try {
      db.insert("newspapers_to_categories", null, values);
    } catch (Exception e) {

      timber.log.Timber.e(e);
    }
  }

  // Inserts a row for the category and then one for each of its ancestors.
  public final void insertChain(DatabaseUtils.InsertHelper helper, final int service_id_col, final int cid_col, final int category_name_col, final int order_col, Issue item, Category category) {
      // The caller opens and closes the helper and supplies its column indexes. For a category
      // Sports whose parent is News, two rows are written, first Sports and then News, each with
      // that category's own order and the issue's lastSyncTime as service id.
      helper.prepareForInsert();
      helper.bind(service_id_col, item.lastSyncTime);
      helper.bind(cid_col, item.cid);
      helper.bind(category_name_col, category.name);
      helper.bind(order_col, category.order);
      helper.execute();

      // Recursion ends at the first category whose parent is null.
      if (category.parent != null) {
          insertChain(helper, service_id_col, cid_col, category_name_col, order_col, item, category.parent);
      }
  }
}
