package app.extensions

import android.os.Bundle

/**
 * Reads the argument under key and removes it from the bundle, so a one-off request is handled
 * once. Null when the key is absent or holds another type.
 */
@Suppress("DEPRECATION")
inline fun <reified T> Bundle?.takeArg(key: String): T? {
    val value = this?.get(key) as? T
    this?.remove(key)
    return value
}
