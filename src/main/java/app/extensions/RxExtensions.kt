package app.extensions

/**
 * Subscribes with a no-op success handler, so only errors have an effect, and returns the
 * subscriber for disposal.
 */
fun wt.u_2<*>.subscribeLogged(): yt.b_2 = du.g_2<Any?>(
    {},
    SubscribeErrorLogger
).also { this.c(it) }

fun yt.a_2.addTo(disposable: yt.b_2) {
    b(disposable)
}

/**
 * Completes silently and only logs errors.
 */
fun wt.b_2.subscribeLogErrors(): yt.b_2 = this.t(
    {},
    ChainErrorLogger
)

private object SubscribeErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        i00.a_2.a.d(error)
    }

}

private object ChainErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        i00.a_2.a.d(error)
    }

}
