package errors

/**
 * Thrown by a screen factory asked for a screen this build does not have.
 */
class UnsupportedScreenException(message: String) : UnsupportedOperationException(message)
