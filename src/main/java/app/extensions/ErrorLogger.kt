package app.extensions

/**
 * Function object that forwards any throwable to the shared logger.
 */
object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        i00.a_2.a.d(error)
    }

}
