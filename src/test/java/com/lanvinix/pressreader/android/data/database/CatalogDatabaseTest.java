package com.lanvinix.pressreader.android.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Room catalog database opens on its schema, keeps rows, clears them, and rejects a foreign schema. */
@RunWith(RobolectricTestRunner.class)
public class CatalogDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CatalogDatabase open(String name) {
        return Room.databaseBuilder(context, CatalogDatabase.class, name).allowMainThreadQueries().build();
    }

    @Test
    public void recentlyReadRoundTripAndClear() {
        CatalogDatabase db = open("catalog.db");
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        sql.execSQL("INSERT INTO recently_read (cid, date, width, height) VALUES (?, ?, ?, ?)",
                new Object[] {"9u12", 1700000000000L, 768, 1024});
        try (Cursor c = sql.query("SELECT date, width FROM recently_read WHERE cid = ?", new Object[] {"9u12"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1700000000000L, c.getLong(0));
            assertEquals(768, c.getInt(1));
        }
        db.clearAllTables();
        try (Cursor c = sql.query("SELECT COUNT(*) FROM recently_read")) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        db.close();
        // A second open checks the stored identity hash and keeps the schema.
        CatalogDatabase again = open("catalog.db");
        try (Cursor c = again.getOpenHelper().getReadableDatabase().query("SELECT latestIssue_lage_width FROM publications")) {
            assertFalse(c.moveToFirst());
        }
        again.close();
    }

    @Test
    public void tableOfAnotherLayoutIsRejected() {
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        raw.execSQL("CREATE TABLE recently_read (cid TEXT NOT NULL, opened INTEGER, PRIMARY KEY(cid))");
        raw.close();
        CatalogDatabase db = open("old.db");
        try {
            db.getOpenHelper().getWritableDatabase();
            fail("a recently_read table without date, width and height was accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("recently_read"));
        } finally {
            db.close();
        }
    }
}
