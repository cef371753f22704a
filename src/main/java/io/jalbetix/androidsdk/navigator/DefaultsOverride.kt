/*
 * Pairs an on and an off state for overriding defaults with its identifying string.
 */
package io.jalbetix.androidsdk.navigator

enum class DefaultsOverride(val string: String) {
    ON("readium-override-defaults-on"),
    OFF("readium-override-defaults-off")
}
