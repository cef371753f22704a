package app.ui4

import tu.a_2

/**
 * Builds a new a_2 instance for a given type.
 */
object ResultFactory {

    @JvmStatic
    fun <T> newTagged(@Suppress("UNUSED_PARAMETER") tag: String): a_2<T> {
        val subject = a_2<T>()
        return subject
    }
}
