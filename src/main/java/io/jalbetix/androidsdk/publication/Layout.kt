/*
 * Defines the two Layout kinds, fixed and reflowable, as enum constants.
 */
package io.jalbetix.androidsdk.publication

enum class Layout {
    fixed,
    reflowable
}
