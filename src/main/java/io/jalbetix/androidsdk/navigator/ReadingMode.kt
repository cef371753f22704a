/*
 * Day, night and sepia modes, each paired with a lowercase string.
 */
package io.jalbetix.androidsdk.navigator

enum class ReadingMode(val string: String) {
    Day("day"),
    Night("night"),
    Sepia("sepia")
}
