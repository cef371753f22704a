package io.jalbetix.androidsdk.publication

/**
 * Publication Types that need to be handled
 */
enum class PublicationTypes() {
    /**
     * The mixed casing is part of each constant's name, which is what valueOf matches.
     */
    EPUB,
    Readium,
    W3C
}
