package app.util

/**
 * Page technology values carry the version as major * 100 + minor * 10, so 110 is version 11.
 */
object PageTechnologyUtils {
    @JvmStatic
    fun isSupported(value: Int, minVersion: Int): Boolean = value > 100 && value / 10 >= minVersion
}
