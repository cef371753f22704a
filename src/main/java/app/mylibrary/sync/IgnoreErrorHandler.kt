/*
 * Discards any throwable and returns a Single emitting Unit, which turns an error into normal
 * completion.
 */
package app.mylibrary.sync

import io.reactivex.Single

object IgnoreErrorHandler : Function1<Throwable, Single<Unit>> {
    override fun invoke(value: Throwable): Single<Unit> {
        return Single.just<Unit>(Unit)
    }
}
