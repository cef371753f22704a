// A stand-in for outside code that can't be had: the remote logger library's global configuration,
// with only the members the app calls.
package ht

object LoggerConfig {
    @JvmStatic
    var appName: String = ""
}
