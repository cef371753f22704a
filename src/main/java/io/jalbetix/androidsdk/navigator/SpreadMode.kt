package io.jalbetix.androidsdk.navigator

/**
 * Whether to render the document as a double-page spread or single-page spread.
 *
 * @param string: The string value of the mode.
 */
enum class SpreadMode(val string: String) {
    /**
     * The string value, not the enum name, is the external form, so renaming a constant keeps
     * "single", "double" and "auto" unchanged.
     */
    Single("single"),
    Double("double"),

    /**
     * Automatically determines if the document shall be presented as a
     * double-page spread.
     */
    Auto("auto")
}
