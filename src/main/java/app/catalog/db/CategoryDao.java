/*
 * Writes category rows into the categories table and deletes them by the value stored in
 * service_id. Rows go in either in bulk through a prepared InsertHelper or one at a time through
 * ContentValues, and the index statement speeds lookups by name. Both insert paths fill the same
 * seven columns. The bulk path takes each category's own order, while the single insert takes the
 * order as an argument.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

import java.util.Collection;

public final class CategoryDao extends SqlHelper {

    public static final String[] indexSql = new String[]{
            "CREATE INDEX categories_idx_by_name ON categories(name);",
    };

    public static void insertAll(SQLiteDatabase db,
                                 Collection<Category> items) {
        // Column indexes are resolved once before the loop so each row only binds values; an empty
        // collection inserts nothing but still closes the helper in finally.
        final DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "categories");
        final int service_id_col = helper.getColumnIndex("service_id");
        final int id_col = helper.getColumnIndex("id");
        final int name_col = helper.getColumnIndex("name");
        final int display_name_col = helper.getColumnIndex("display_name");
        final int slug_col = helper.getColumnIndex("slug");
        final int parent_name_col = helper.getColumnIndex("parent_name");
        final int order_col = helper.getColumnIndex("category_order");

        try {
            for (final Category item : items) {
                helper.prepareForInsert();
                // The service_id column receives the category's lastSyncTime, which is the value
                // deleteByServiceId later matches.
                helper.bind(service_id_col, item.lastSyncTime);
                helper.bind(id_col, item.id);
                helper.bind(name_col, item.name);
                helper.bind(display_name_col, item.displayName);
                helper.bind(slug_col, item.slug);
                // Top-level categories store null as parent_name.
                helper.bind(parent_name_col, null == item.parent ? null : item.parent.name);
                helper.bind(order_col, item.order);

                helper.execute();
            }
        } finally {
            helper.close();
        }
    }

    public static void insert(SQLiteDatabase db,
                              Category item,
                              int order) {
        final ContentValues values = new ContentValues();
        values.put("service_id", item.lastSyncTime);
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("display_name", item.displayName);
        values.put("slug", item.slug);
        values.put("parent_name", null == item.parent ? null : item.parent.name);
        values.put("category_order", order);

        // Insert failures are logged and swallowed, so the caller gets no signal that the row was
        // not written.
        try {
            db.insert("categories", null, values);
        } catch (Exception e) {

            timber.log.Timber.e(e);
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db,
                                         long serviceId) {
        db.delete("categories",
                "service_id=?",
                new String[]{String.valueOf(serviceId)});
    }
}
