/*
 * Stores analytics payload strings in the custom_analytics_offline table under a string key, so
 * they can be added, read back as a list and deleted per key.
 */
package app.analytics

import android.content.ContentValues
import app.catalog.db.SqlHelper
import app.ui4.DataStorageHelper

class OfflineAnalyticsAdapter(val databaseHelper: DataStorageHelper) : SqlHelper() {

    fun findPayloadByKey(key: String): List<String> {
        val payloads = ArrayList<String>()
        // Only the payload column is selected, so column 0 is the payload; every matching row is
        // returned in cursor order, an unknown key yields an empty list, and use closes the cursor
        // even if reading throws.
        databaseHelper.readableDatabase.query("custom_analytics_offline", arrayOf("payload"), "key=?", arrayOf(key), null, null, null)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    payloads.add(cursor.getString(0))
                }
            }
        return payloads
    }

    fun removePayloadByKey(key: String) {
        databaseHelper.writableDatabase.delete("custom_analytics_offline", "key=?", arrayOf(key))
    }

    fun addPayload(key: String, payload: String) {
        val values = ContentValues()
        values.put("key", key)
        values.put("payload", payload)
        // insert adds a row and does not replace one, so adding the same key twice stores two
        // rows.
        databaseHelper.writableDatabase.insert("custom_analytics_offline", null, values)
    }
}
