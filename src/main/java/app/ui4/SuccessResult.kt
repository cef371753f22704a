/*
 * Wraps a success value as a DialogBase result, printed as Success(data=...).
 */
package app.ui4

data class SuccessResult<T>(val data: T) : DialogBase() {
    override fun toString(): String = "Success(data=$data)"
}
