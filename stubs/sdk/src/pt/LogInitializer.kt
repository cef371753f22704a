// A stand-in for outside code that can't be had: the logging library's one-time initializer, with
// only the members the app calls.
package pt

object LogInitializer {
    @JvmStatic
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun init() {
        initialized = true
    }
}
