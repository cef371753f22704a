/*
 * Pairs an on and an off state with the string that identifies each.
 */
package io.jalbetix.androidsdk.navigator

enum class AdvancedSettings(val string: String) {
    ON("readium-advanced-on"),
    OFF("readium-advanced-off")
}
