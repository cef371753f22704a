package app.articlepreview

// Swallows the error without any handling.
object IgnoreErrorLambda : (Throwable) -> Unit {
    /**
     * Errors reach no log or caller; callers using this accept silent failure.
     */
    override fun invoke(error: Throwable) {}
}
