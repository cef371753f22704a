/*
 * Reads and writes queued offline actions in the offline_actions SQLite table. findAction runs the
 * store's query for an item and rebuilds the first row as the action class for the item's type,
 * chosen by createAction. insertAction and updateAction turn a whole item into ContentValues
 * through the store, while updateActionData rewrites only the action_data column. All three
 * writers get the database from the app component and return -1 when it is null or the write
 * throws.
 */
package app.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di2.AppComponent2;
import app.model2.ArticleCollectionsAction;
import app.model2.ArticleVoteAction;
import app.model2.CollectionAction;
import app.model2.CreateCollectionAction;
import app.model2.IssueCommentAction;
import app.model2.JsonItem;
import app.model2.PostVoteAction;
import app.model2.ReportCommentAction;
import app.model2.SubmitCommentAction;
import app.model2.UpdateCollectionAction;
import app.db.OfflineCommentStore;

import com.evsanor.pressreader.android.core.Service;

public final class OfflineActionDatabase {
    public static JsonItem findAction(JsonItem item, Service provider) {
        JsonItem existingItem = null;
        // Returns null when the query gives no cursor or an empty one; only the first row is read,
        // even if several match.
        Cursor cursor = OfflineCommentStore.query(provider, item);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                existingItem = createAction(item.getType(), cursor);
            }
            // Closing here covers both the empty and the found path.
            cursor.close();
        }
        return existingItem;
    }

    /**
     * Type codes 1 to 8 map to their own action classes; any other code, including 0 or a negative
     * one, builds an ArticleVoteAction, so this never returns null.
     */
    public static JsonItem createAction(int actionType, Cursor cursor) {
        switch (actionType) {
            case 1:
                return new PostVoteAction(cursor);
            case 2:
                return new ReportCommentAction(cursor);
            case 3:
                return new IssueCommentAction(cursor);
            case 4:
                return new SubmitCommentAction(cursor);
            case 5:
                return new ArticleCollectionsAction(cursor);
            case 6:
                return new CollectionAction(cursor);
            case 7:
                return new UpdateCollectionAction(cursor);
            case 8:
                return new CreateCollectionAction(cursor);
            default:
                return new ArticleVoteAction(cursor);
        }
    }

    public static long insertAction(Service provider, JsonItem data) {
        SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        if (db != null) {
            ContentValues values = OfflineCommentStore.toContentValues(provider, data);
            try {
                // insert itself returns the new row ID, or -1 when it fails, so callers get -1
                // both for a failed insert and for a missing database.
                return db.insert("offline_actions", null, values);
            }catch (SQLiteException e) {
                String str = "OfflineActionDbAdapter";
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag(str);
                logger.e(e, "Inserting action for item " + data.getName() + " into DB failed");
            } catch (Exception exception) {
                timber.log.Timber.e(exception);
            }
        }
        return -1;
    }

    public static long updateAction(Service provider, JsonItem data, long itemId) {
        SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        if (db != null) {
            ContentValues values = OfflineCommentStore.toContentValues(provider, data);
            try {
                // update returns the number of rows changed, widened to long: 0 means no row had
                // this action_id, while -1 means no database or an exception.
                return (long) db.update("offline_actions", values, "action_id=" + itemId, null);
            } catch (SQLiteException e) {
                String str = "OfflineActionDbAdapter";
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag(str);
                logger.e(e, "Updating action for item " + data.getName() + " into DB failed");
            } catch (Exception exception) {
                timber.log.Timber.e(exception);
            }
        }
        return -1;
    }

    public static long updateActionData(JsonItem data, long itemId) {
        SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        if (db == null) {
            return -1;
        }
        // Only action_data is put, so the row's other columns keep their stored values.
        ContentValues values = new ContentValues();
        values.put("action_data", data.payload.toString());
        try {
            return (long) db.update("offline_actions", values, "action_id=" + itemId, null);
        } catch (SQLiteException e) {
            String str = "OfflineActionDbAdapter";
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag(str);
            logger.e(e, "Updating action for item " + data.getName() + " into DB failed");
            return -1;
        } catch (Exception exception) {
            timber.log.Timber.e(exception);
            return -1;
        }
    }
}
