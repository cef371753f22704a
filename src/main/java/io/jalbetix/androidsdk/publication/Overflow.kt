/*
 * Lists the overflow modes a Presentation can carry: auto, paginated or scrolled.
 */
package io.jalbetix.androidsdk.publication

enum class Overflow {
    auto,
    paginated,
    scrolled
}
