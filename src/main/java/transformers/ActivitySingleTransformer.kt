package transformers

import android.app.Activity
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Ties a Single to an activity: a success or error that arrives once the activity is finishing or
 * destroyed is dropped, so callers never touch a dead activity.
 */
class ActivitySingleTransformer<T>(private val activity: Activity) : SingleTransformer<T, T> {

    private fun isGone(): Boolean = activity.isFinishing || activity.isDestroyed

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream
            .onErrorResumeNext { error: Throwable -> if (isGone()) Single.never() else Single.error(error) }
            .flatMap { value -> if (isGone()) Single.never() else Single.just(value) }
}
