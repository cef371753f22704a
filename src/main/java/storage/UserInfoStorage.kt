package storage

import android.content.ContentValues
import app.di2.AppComponent2
import com.google.gson.JsonObject
import logging.Logger

/** Writes a service's user info JSON into its row of the "services" table. */
object UserInfoStorage {

    @JvmStatic
    fun save(serviceId: Long, userInfo: JsonObject) {
        val cv = ContentValues()
        cv.put("user_info", userInfo.toString())
        try {
            AppComponent2.getInstance().dataStorageHelper.database
                ?.update("services", cv, "ROWID=?", arrayOf(serviceId.toString()))
        } catch (e: Exception) {
            Logger.e(e)
        }
    }
}
