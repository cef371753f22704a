/*
 * Maps server mode names to base addresses and keeps the chosen mode in SharedPreferences. The
 * mode starts as "Productive", and a stored mode is restored only when the "debug_mode" flag is
 * true. Setting serverMode persists the new value. ServiceRequestTask looks up
 * servers[serverMode], so a stored mode that is not a map key yields null.
 */
package app.network.executor

import android.content.SharedPreferences

class ServerSelector(serverUrl: String, val prefs: SharedPreferences) {

    companion object {
        /**
         * Volatile makes a published instance visible to all threads, and the second null check
         * inside synchronized stops concurrent first calls from creating two selectors.
         */
        @Volatile
        var instance: ServerSelector? = null

        /** The one selector, made with these arguments on the first call. */
        @JvmStatic
        fun getInstance(serverUrl: String, prefs: SharedPreferences): ServerSelector =
            instance ?: synchronized(this) { instance ?: ServerSelector(serverUrl, prefs).also { instance = it } }
    }

    /**
     * Service server names and addresses.
     */
    val servers: Map<String, String> = mapOf(
        "Productive" to serverUrl,
        "test/dq" to "test/dq/services",
        "test/devuser" to "test/devuser-dq/services",
        "test/qa" to "test/qa/services"
    )
    /**
     * @see servers
     */
    var serverMode: String = "Productive"
        set(key) {
            field = key
            // apply() writes asynchronously, so the new mode may not be on disk yet when the
            // setter returns.
            prefs.edit()
                .putString("debug_mode.server_mode", key)
                .apply()
        }

    init {
        prefs.getBoolean("debug_mode", false).let { isDebugMode ->
            if (isDebugMode) {
                // This assignment goes through the setter, so the restored value is written back
                // to the preferences.
                prefs.getString("debug_mode.server_mode", "Productive")
                    ?.let { serverMode = it }
            }
        }
    }

}
