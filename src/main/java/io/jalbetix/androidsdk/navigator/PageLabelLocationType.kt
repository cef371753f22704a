/*
 * Kinds of location a page label can refer to, including None.
 */
package io.jalbetix.androidsdk.navigator

enum class PageLabelLocationType {
    Anchor,
    CFI,
    Offset,
    None,
}
