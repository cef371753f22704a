/*
 * Three hyphenation modes, each paired with its lowercase string value.
 */
package io.jalbetix.androidsdk.navigator

enum class Hyphens(val string: String) {
    AUTO("auto"),
    MANUAL("manual"),
    NONE("none")
}
