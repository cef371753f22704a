/*
 * Holds subscription helpers that ignore success and log errors through Timber, returning the
 * Disposable so callers can cancel it or add it to a CompositeDisposable.
 */
package app.extensions

/**
 * The observer is built first, used to subscribe, then returned, so the caller gets the Disposable
 * of a subscription already started.
 */
fun io.reactivex.Single<*>.subscribeLogged(): io.reactivex.disposables.Disposable = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
    {},
    SubscribeErrorLogger
).also { this.subscribe(it) }

fun io.reactivex.disposables.CompositeDisposable.addTo(disposable: io.reactivex.disposables.Disposable) {
    add(disposable)
}

fun io.reactivex.Completable.subscribeLogErrors(): io.reactivex.disposables.Disposable = this.subscribe(
    {},
    ChainErrorLogger
)

private object SubscribeErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
    }

}

private object ChainErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
    }

}
