package onboarding

/**
 * Reports errors from status requests to the logger instead of propagating them.
 */
internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        i00.a_2.a.d(e)
    }
}
