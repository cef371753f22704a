package app.api

import io.reactivex.functions.Function

/**
 * Replaces a failed request's result with an empty map.
 */
object EmptyMapMapper : Function<Throwable, Map<String, Nothing>> {
    override fun apply(t: Throwable): Map<String, Nothing> = emptyMap()
}
