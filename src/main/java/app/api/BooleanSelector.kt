/*
 * Returns a pair's second element, cast to Boolean, as the result.
 */
package app.api

object BooleanSelector : Function1<Pair<*, *>, Boolean> {
    override fun invoke(it: Pair<*, *>): Boolean = it.second as Boolean
}
