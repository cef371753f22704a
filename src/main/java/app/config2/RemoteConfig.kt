package app.config2

/**
 * The remote configuration's latest values, by key; a key it does not hold reads as the default.
 */
class RemoteConfig {
    class RemoteSettings {
        @Volatile
        var values: Map<String, String>? = null
    }

    val remoteSettings = RemoteSettings()

    /** Each new set of values, as it arrives. */
    val updates: io.reactivex.subjects.BehaviorSubject<Map<String, String>> = io.reactivex.subjects.BehaviorSubject.create()

    fun getBoolean(key: String, default: Boolean): Boolean =
        remoteSettings.values?.get(key)?.let { util.DateFormats.parseBoolean(it, default) } ?: default
}
