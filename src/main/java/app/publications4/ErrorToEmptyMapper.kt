/*
 * Replaces any RxJava stream error with an empty list and drops the throwable.
 */
package app.publications4

import io.reactivex.functions.Function

internal object ErrorToEmptyMapper : Function<Throwable, List<Nothing>> {
    override fun apply(error: Throwable): List<Nothing> = emptyList<Nothing>()
}
