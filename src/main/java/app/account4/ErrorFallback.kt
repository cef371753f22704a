package app.account4

import io.reactivex.Single

/**
 * Swallows any error and emits an empty list, so the stream never fails.
 */
object ErrorFallback : (Throwable) -> Single<List<Any>> {
    override fun invoke(e: Throwable): Single<List<Any>> {
        return Single.just(emptyList())
    }
}
