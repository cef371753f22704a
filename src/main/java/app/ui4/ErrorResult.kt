/*
 * Wraps an error value as a DialogBase result, printed as Error(error=...).
 */
package app.ui4

data class ErrorResult<T>(val error: T) : DialogBase() {
    override fun toString(): String = "Error(error=$error)"
}
