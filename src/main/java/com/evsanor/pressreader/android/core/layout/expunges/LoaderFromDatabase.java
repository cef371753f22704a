/*
 * Reads back the expunges stored for an issue. It selects rows of the "expunges" table by the
 * issue's library item id and rebuilds one Expunge per row, in cursor order, reversing the column
 * mapping that ExpungeSaveListener writes.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.library2.LibraryItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.di2.AppComponent2;

import app.catalog.db.SqlHelper;

import logging.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.article5.IssueLayout;
import app.article5.IntRect;

public final class LoaderFromDatabase {
    public static List<Expunge> loadExpunges(IssueLayout layout) {
        LibraryItem item = layout.getIssue();
        SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        // The id is passed as a bound selection argument rather than spliced into the SQL text.
        Cursor cursor = SqlHelper.query(db, "expunges", null,
                "my_library_item_id = ?", new String[] {
                        String.valueOf(item.libraryId) }, null);
        // A null cursor yields null rather than an empty list, while a query that matches no rows
        // yields an empty list.
        if (cursor == null) {
            return null;
        }

        // The TypeToken keeps the generic element type, so Gson builds IntRect objects rather than
        // untyped maps.
        Type rectsType = new TypeToken<ArrayList<IntRect>>() {
        }.getType();
        List<Expunge> expunges = new ArrayList<>();
        try {
            // Column indexes are looked up once, before the row loop starts.
            int columnMyLibraryItemId = cursor.getColumnIndex("my_library_item_id");
            int columnPageNumber = cursor.getColumnIndex("page_number");
            int columnLabel = cursor.getColumnIndex("label");
            int columnLabelOrientation = cursor.getColumnIndex("label_orientation");
            int columnFontName = cursor.getColumnIndex("font_name");
            int columnFontSize = cursor.getColumnIndex("font_size");
            int columnFontColor = cursor.getColumnIndex("font_color");
            int columnBorderStyle = cursor.getColumnIndex("border_style");
            int columnBorderThickness = cursor.getColumnIndex("border_thickness");
            int columnBorderColor = cursor.getColumnIndex("border_color");
            int columnFillColor = cursor.getColumnIndex("fill_color");
            int columnRects = cursor.getColumnIndex("rects");
            while (cursor.moveToNext()) {
                Expunge expunge = new Expunge();

                expunge.itemId = cursor.getLong(columnMyLibraryItemId);
                expunge.pageNumber = cursor.getInt(columnPageNumber);
                expunge.label = cursor.getString(columnLabel);
                expunge.labelOrientation = cursor.getInt(columnLabelOrientation);
                expunge.fontName = cursor.getString(columnFontName);
                expunge.fontSize = cursor.getInt(columnFontSize);
                expunge.fontColor = cursor.getInt(columnFontColor);
                // Ordinals index values(), so a stored number outside the constants' range throws
                // ArrayIndexOutOfBoundsException. The finally block lets that exception through
                // after closing the cursor.
                expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(columnBorderStyle)];
                expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(columnBorderThickness)];
                expunge.borderColor = cursor.getInt(columnBorderColor);
                expunge.fillColor = cursor.getInt(columnFillColor);
                // Rect JSON that Gson cannot parse is logged and the row is still added, keeping
                // the empty list that every Expunge starts with.
                try {
                    Gson gson = new Gson();
                    expunge.rects = gson.fromJson(cursor.getString(columnRects), rectsType);
                } catch (Exception e) {
                    Logger.log(e);
                }

                expunges.add(expunge);
            }
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or through an
            // exception.
            cursor.close();
        }
        return expunges;
    }
}
