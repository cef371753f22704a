/*
 * Type 0 passes the value through a wrapped function and casts the result to
 * TrialEligibilityResponse. Any other type logs the value as a Throwable and returns the URI built
 * from the wrapped Uri.Builder.
 */
package app.api

import android.net.Uri
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

class TrialEligibilityMapper(
    private val arg: Any,
    private val type: Int
) : io.reactivex.functions.Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any): Any = when (type) {
        0 -> (arg as Function1<Any?, Any?>).invoke(p0) as TrialEligibilityResponse
        else -> {
            val b = arg as Uri.Builder
            timber.log.Timber.e(p0 as Throwable)
            b.build()
        }
    }
}
