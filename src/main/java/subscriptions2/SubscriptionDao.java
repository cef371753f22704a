/*
 * Writes cached subscription rows to the subscriptions table through the database from its storage
 * helper: deleteByService clears one service's rows, and insertAll adds a batch in one
 * transaction.
 */
package subscriptions2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.db.SqlHelper;

import app.ui4.DataStorageHelper;

import java.util.List;

import subscriptions.AutoDeliverySubscription;

public final class SubscriptionDao extends SqlHelper {

    public SubscriptionDao(DataStorageHelper dataStorageHelper) {
        this.storageHelper = dataStorageHelper;
    }

    public final void deleteByService(Service service) {
        this.storageHelper.getDatabase().delete("subscriptions", "service_name=?", new String[]{service.getName()});
    }

    public final void insertAll(List<AutoDeliverySubscription> list) {
        SQLiteDatabase database = this.storageHelper.getDatabase();
        try {
            database.beginTransaction();
            // One ContentValues object is reused, so it is cleared before each row to carry no
            // column over from the previous one.
            ContentValues values = new ContentValues();
            for (AutoDeliverySubscription subscription : list) {
                values.clear();
                values.put("id", Long.valueOf(subscription.getId()));
                values.put("service_name", subscription.getServiceName());
                values.put("cid", subscription.getCid());
                values.put("title", subscription.getTitle());
                values.put("country", subscription.getCountry());
                values.put("language", subscription.getLanguage());
                database.insert("subscriptions", null, values);
            }
            // If any earlier step throws, this line is skipped and endTransaction rolls back every
            // insert from this call; the exception is logged, not rethrown. SQLiteDatabase.insert
            // returns -1 for a failed row instead of throwing, so such a row does not undo the
            // batch.
            database.setTransactionSuccessful();
        }
        catch (Exception e) {
            timber.log.Timber.e(e);
        }
        finally {
            database.endTransaction();
        }
    }

    public final DataStorageHelper storageHelper;
}
