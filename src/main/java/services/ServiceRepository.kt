package services

import android.content.ContentValues
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.Service
import logging.Logger

/**
 * Writes a loaded service's profile fields back to its row of the services table, in the columns
 * ServiceManager reads them from.
 */
object ServiceRepository {

    @JvmStatic
    fun saveService(service: Service) {
        val values = ContentValues()
        values.put("logon_name", service.fallbackUrl)
        values.put("full_name", service.overrideUrl)
        values.put("photo_url", service.cachedUrl)
        values.put("account_number", service.lastSyncTime)
        try {
            AppComponent2.getInstance().databaseHelper.getDatabase()
                ?.update("services", values, "id=?", arrayOf(service.serviceId.toString()))
        } catch (e: Exception) {
            Logger.log(e)
        }
    }
}
