/*
 * Returns a pair's first element, cast to String, as the result.
 */
package app.api

object PairFirstSelector : Function1<Pair<*, *>, String> {
    override fun invoke(it: Pair<*, *>): String = it.first as String
}
