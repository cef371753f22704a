/*
 * RxJava action that writes a newspaper's preview dimensions into its row in the newspapers table,
 * matched by cid. The update runs inside its own transaction, which is marked successful only if
 * no exception occurs and is ended in finally. A null database skips the work.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.CatalogCache;
import app.di2.AppComponent2;

import com.evsanor.pressreader.android.core.catalog.Issue;

public final class UpdatePreviewSizeTask implements io.reactivex.functions.Action {

    public UpdatePreviewSizeTask(CatalogCache cache, Issue preview) {
        this.cache = cache;
        this.preview = preview;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = AppComponent2.getInstance().getDatabaseHelper().getDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("preview_width", preview.hiddenCount);
                values.put("preview_height", preview.priority);
                // If no row has this cid, the update changes nothing and the transaction is still
                // committed.
                db.update("newspapers", values, "cid=?", new String[]{preview.cid});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                timber.log.Timber.e(e);
            } finally {
                db.endTransaction();
            }
        }
    }

    public final CatalogCache cache;

    public final Issue preview;
}
