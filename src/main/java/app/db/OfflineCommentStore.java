package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.di2.AppComponent2;
import app.model2.JsonItem;

/**
 * The offline_actions table: comments, votes and collection changes made without a network, kept
 * per service until they are sent.
 */
public final class OfflineCommentStore {

    private OfflineCommentStore() {
    }

    private static SQLiteDatabase database() {
        return AppComponent2.getInstance().getDataStorageHelper().getDatabase();
    }

    /** The row of the action as the table holds it. */
    public static ContentValues toContentValues(Service service, JsonItem item) {
        ContentValues values = new ContentValues();
        values.put("service_id", service.serviceId);
        values.put("action_type", item.getType());
        values.put("action_on_item", item.getName());
        values.put("action_data", item.payload != null ? item.payload.toString() : "{}");
        return values;
    }

    /** The stored actions of the same type on the same item for the service; null without a database. */
    public static Cursor query(Service service, JsonItem item) {
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        String name = item.getName();
        return db.query("offline_actions", null,
                "service_id=? AND action_type=? AND " + (name != null ? "action_on_item=?" : "action_on_item IS NULL"),
                name != null
                        ? new String[]{String.valueOf(service.serviceId), String.valueOf(item.getType()), name}
                        : new String[]{String.valueOf(service.serviceId), String.valueOf(item.getType())},
                null, null, "action_id");
    }

    public static Cursor queryAction(Service service, JsonItem item) {
        return query(service, item);
    }

    /** Drops the stored action with the given id. */
    public static void deleteAction(Service service, Long actionId) {
        SQLiteDatabase db = database();
        if (db != null && actionId != null) {
            db.delete("offline_actions", "action_id=?", new String[]{String.valueOf(actionId)});
        }
    }

    /** Drops a comment that was queued offline and not sent yet. */
    public static void deleteComment(Service service, Long offlineId) {
        deleteAction(service, offlineId);
    }
}
