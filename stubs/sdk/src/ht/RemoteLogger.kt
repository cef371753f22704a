// A stand-in for outside code that can't be had: the remote logger library's entry point (one
// instance per process, bound to its server), with only the members the app calls.
package ht

import android.content.Context

class RemoteLogger(val context: Context, val server: String) {

    val settings = Settings(context.getSharedPreferences("remote_logger_" + LoggerConfig.appName, 0))

    class Settings(private val store: android.content.SharedPreferences) {
        var key: String = ""
        var siteId: String = ""
        var enabled: Boolean = false
        var verbose: Boolean = false

        // Values set before load win; the rest come from the last stored settings, and the
        // result is stored again.
        fun load() {
            if (key.isEmpty()) key = store.getString("key", "") ?: ""
            if (siteId.isEmpty()) siteId = store.getString("site_id", "") ?: ""
            store.edit().putString("key", key).putString("site_id", siteId).apply()
        }

        fun enable() {
            enabled = true
        }
    }

    companion object {
        @JvmStatic
        var instance: RemoteLogger? = null

        @JvmStatic
        fun settings(): Settings = checkNotNull(instance) { "RemoteLogger is not created" }.settings
    }
}
