// A stand-in for outside code that can't be had here: the web analytics library's entry point,
// tracker and hit builders, with only the members the app calls. It sends nothing.
package gatracking

import android.content.Context

class GaSettings private constructor() {
    fun tracker(trackingId: String): GaTracker = GaTracker(trackingId)

    companion object {
        private val instance = GaSettings()

        @JvmStatic
        fun getInstance(context: Context): GaSettings = instance
    }
}

class GaTracker(val trackingId: String) {
    var isEnabled: Boolean = false
    private val params = HashMap<String, String>()

    operator fun set(key: String, value: String) {
        params[key] = value
    }

    fun send(hit: Map<String, String>) {}

    fun initialize() {}
}

open class HitBuilder {
    private val params = HashMap<String, String>()

    fun set(key: String, value: String): HitBuilder = apply { params[key] = value }

    fun setCustomDimension(index: Int, value: String): HitBuilder = set("&cd$index", value)

    fun build(): Map<String, String> = HashMap(params)
}

class ScreenViewBuilder : HitBuilder() {
    init {
        set("&t", "screenview")
    }
}
