package app.ui4

import io.reactivex.subjects.BehaviorSubject

/**
 * Builds a new BehaviorSubject instance for a given type.
 */
object ResultFactory {

    @JvmStatic
    fun <T> newTagged(@Suppress("UNUSED_PARAMETER") tag: String): BehaviorSubject<T> {
        return BehaviorSubject.create<T>()
    }
}
