package io.jalbetix.androidsdk.publication

/**
 * The possible values of the `spread` web publication property.
 */
enum class Spread {
    /**
     * Lowercase constant names match the property's string values directly, so renaming one
     * changes which JSON value it maps to.
     */
    auto,
    none,
    landscape,
    both
}
