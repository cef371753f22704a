package app.extensions

/**
 * A completion handler that does nothing, for subscriptions where only errors matter.
 */
object EmptyConsumers : io.reactivex.functions.Action {
    override fun run() {}
}
