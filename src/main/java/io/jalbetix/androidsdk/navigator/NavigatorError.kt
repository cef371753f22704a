/*
 * Defines the navigator error kinds and a helper that turns a caught exception into a new one. It
 * matches the exception's localized message against each constant's name, not its `localizedError`
 * string.
 */
package io.jalbetix.androidsdk.navigator

/**
 * Exceptions related to the SDK Navigator library.
 */
enum class NavigatorError(val localizedError: String) {

    INSTANTIATION_FAILURE("InstantiationException"),

    INTERNAL_ERROR("IllegalStateException"),

    GENERIC("generic"),

    COMPARATOR_ERROR("comparatorError"),

    CORE_ERROR("coreError"),

    PARSE_ERROR("parseError");

    companion object {

        /**
         * A message equal to "INSTANTIATION_FAILURE" or "INTERNAL_ERROR" gets a fixed message. Any
         * other message, including null, gives an exception that wraps the original as its cause.
         */
        fun errorDescription(localizedError: Exception): Exception {
            return when (localizedError.localizedMessage) {
                INSTANTIATION_FAILURE.name -> Exception("instantiationFailure")
                INTERNAL_ERROR.name -> Exception("internal error")
                GENERIC.name -> {
                    // Passing the exception itself makes it the cause, so the new message is the
                    // original's `toString()`.
                    Exception(localizedError)
                }
                COMPARATOR_ERROR.name -> {
                    Exception(localizedError)
                }
                CORE_ERROR.name -> {
                    Exception(localizedError)
                }
                PARSE_ERROR.name -> {
                    Exception(localizedError)
                }
                else -> {
                    Exception(localizedError)
                }
            }
        }
    }
}
