/*
 * Writes a newspaper_edition row that links an edition cid to its parent cid, its order number and
 * its service id.
 */
package app.catalog.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import logging.Logger

class EditionStore {

    companion object EditionWriter {
        fun insertEdition(
            db: SQLiteDatabase, serviceId: Long, cid: String,
            parentCid: String,
            order_num: Int
        ) {
            val cv = ContentValues()
            cv.put("cid", cid)
            cv.put("parent_cid", parentCid)
            cv.put("order_num", order_num)
            cv.put("service_id", serviceId)
            // Insert exceptions are logged and swallowed, so a failed write leaves no row and the
            // caller is never told.
            try {
                db.insert("newspaper_edition", null, cv)
            } catch (e: Exception) {
                Logger.d(e)
            }
        }
    }
}
