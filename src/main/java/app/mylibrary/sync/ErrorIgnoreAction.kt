/*
 * Maps any error to a Single emitting Unit, so a failure ends as a normal result.
 */
package app.mylibrary.sync

import io.reactivex.Single

internal object ErrorIgnoreAction : (Throwable) -> Single<Unit>  {
    override fun invoke(it: Throwable): Single<Unit> {
        return Single.just(Unit)
    }
}
