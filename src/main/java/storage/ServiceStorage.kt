/*
 * Copies a Service's fields into ContentValues and updates the row whose ROWID is its id; an error
 * is logged and swallowed, so callers see no failure.
 */
package storage

import android.content.ContentValues
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.Service
import logging.Logger

/**
 * Writes a loaded service back to its row of the "services" table (the row ServiceManager reads).
 */
object ServiceStorage {

    @JvmStatic
    fun save(service: Service) {
        val cv = ContentValues()
        cv.put("display_name", service.displayName)
        cv.put("client_name", service.label)
        cv.put("url", service.iconUrl)
        cv.put("application_url", service.tagline)
        cv.put("user_name", service.host)
        cv.put("activation_number", service.path)
        // The boolean is stored as an integer column: 1 for a registered user, 0 otherwise.
        cv.put("activation_type", if (service.isRegisteredUser()) 1 else 0)
        cv.put("activation_id", service.activationId)
        cv.put("online_view_url", service.login)
        cv.put("logon_name", service.fallbackUrl)
        cv.put("full_name", service.overrideUrl)
        cv.put("photo_url", service.cachedUrl)
        cv.put("account_number", service.lastSyncTime)
        // Without user info the column is left out of the update, so the value already stored in
        // that row is kept rather than cleared.
        service.userInfo?.let { cv.put("user_info", it.toJson().toString()) }
        try {
            AppComponent2.getInstance().dataStorageHelper.database
                ?.update("services", cv, "ROWID=?", arrayOf(service.serviceId.toString()))
        } catch (e: Exception) {
            Logger.e(e)
        }
    }
}
