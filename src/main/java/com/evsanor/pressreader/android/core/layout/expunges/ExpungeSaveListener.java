/*
 * Saves the expunges collected by ExpungeParser once the layout element closes. It replaces the
 * item's stored rows with one row per expunge, written to the "expunges" table in a single
 * transaction.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import app.library2.LibraryItem;

import com.google.gson.Gson;

import app.di2.AppComponent2;

import app.db.ExpungeTableUpgrade;

import logging.Logger;

import java.util.ArrayList;

public final class ExpungeSaveListener implements EndElementListener {
    public final ExpungeParser expunges;
    public final LibraryItem item;

    public ExpungeSaveListener(ExpungeParser expunges, LibraryItem item) {
        this.expunges = expunges;
        this.item = item;
    }

    @Override
    public void end() {
        // An empty parse writes nothing and leaves any stored rows in place. Only a non-empty one
        // deletes them, and that delete runs before the transaction opens.
        if (!expunges.expunges.isEmpty()) {
            ExpungeTableUpgrade.deleteExpunges(item);
            final ArrayList<Expunge> expunges = this.expunges.expunges;
            ContentValues values = new ContentValues();
            SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
            if (db != null) {
                try {
                    db.beginTransaction();
                    for (Expunge expunge : expunges) {
                        // One ContentValues object is reused for every row, so it is cleared
                        // before each one.
                        values.clear();
                        values.put("my_library_item_id", expunge.itemId);
                        values.put("page_number", expunge.pageNumber);
                        values.put("label", expunge.label);
                        values.put("label_orientation", expunge.labelOrientation);
                        values.put("font_name", expunge.fontName);
                        values.put("font_size", expunge.fontSize);
                        values.put("font_color", expunge.fontColor);
                        // Enums are stored as ordinals, which LoaderFromDatabase turns back
                        // through values(). Reordering the constants therefore changes how stored
                        // rows read.
                        values.put("border_style", expunge.borderStyle.ordinal());
                        values.put("border_thickness", expunge.borderThickness.ordinal());
                        values.put("border_color", expunge.borderColor);
                        values.put("fill_color", expunge.fillColor);
                        Gson gson = new Gson();
                        // The rectangles go into one column as a JSON array, which is read back
                        // with a TypeToken.
                        values.put("rects", gson.toJson(expunge.rects));

                        db.insert("expunges", null, values);
                    }
                    // Any exception thrown in the loop skips this line, so endTransaction rolls
                    // back every insert of the batch.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}
