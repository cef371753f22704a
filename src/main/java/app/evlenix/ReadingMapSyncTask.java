/*
 * Background task that stores one reading session as a database row. Each record of the session is
 * serialized to JSON, and the resulting array becomes the message text, with the session type
 * beside it, in the reading_map_sta table.
 */
package app.evlenix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di2.AppComponent2;
import app.reading.ReadingRecord;
import app.reading.ReadingSession;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.core.TaskExecutor;

public final class ReadingMapSyncTask extends TaskExecutor.Task {
    public final StatisticsSubmitter owner;
    public final ReadingSession statistics;

    public ReadingMapSyncTask(StatisticsSubmitter statisticsSubmitter, ReadingSession readingSession) {
        this.owner = statisticsSubmitter;
        this.statistics = readingSession;
    }

    @Override
    public final void run() {
        ReadingSession readingSession = this.statistics;
        int type = readingSession.sessionType;
        JsonArray jsonArray = new JsonArray();
        for (ReadingRecord record : readingSession.records) {
            jsonArray.add(record.toJson());
        }
        // An empty session yields the message "[]", and records keep their list order.
        String message = jsonArray.toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Integer.valueOf(type));
        contentValues.put("message", message);
        SQLiteDatabase database = AppComponent2.getInstance().getDbHelper().getDatabase();
        // With no database the session is dropped, and a throwing insert is only logged, so insert
        // failures do not escape run().
        if (database != null) {
            try {
                database.insert("reading_map_sta", null, contentValues);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
    }
}
