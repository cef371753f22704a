/*
 * Turns exceptions into readable ones: a message equal to EMPTY_LOCATOR_ARRAY's constant name
 * becomes a fixed description, and any other exception is wrapped as the cause of a new one.
 */
package io.jalbetix.androidsdk.navigator

enum class ComparatorError(val localizedError: String) {
    EMPTY_LOCATOR_ARRAY("emptyLocatorArray");

    companion object {
        fun errorDescription(localizedError: Exception): Exception {
            return if (localizedError.localizedMessage == ComparatorError.EMPTY_LOCATOR_ARRAY.name) {
                Exception("Locator array empty")
            } else {
                Exception(localizedError)
            }
        }
    }
}
