/*
 * Wraps the exception of a failed result, printed as Error(exception=...).
 */
package app.network.request

data class DqFailure(val exception: Exception) : DqResult() {
    override fun toString(): String = "Error(exception=$exception)"
}
