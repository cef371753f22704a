package actions

/** Told that an operation failed; the failure's value is not passed on. */
fun interface FailureListener {
    fun onFailure()
}
