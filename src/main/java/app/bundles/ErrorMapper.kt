/*
 * Rx error fallback that swallows any throwable: mode 0 yields an empty list, every other mode
 * yields Optional.EMPTY.
 */
package app.bundles

import io.reactivex.functions.Function
import app.ui4.Optional

internal class ErrorMapper(private val mode: Int): Function<Throwable, Any?> {

    companion object {
        val EMPTY_MAPPER = ErrorMapper(0)
        val DEFAULT_MAPPER = ErrorMapper(1)
    }

    override fun apply(error: Throwable): Any? = when (mode) {
        0 -> emptyList<Any?>()
        else -> Optional.EMPTY
    }
}
