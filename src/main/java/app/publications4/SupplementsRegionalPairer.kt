/*
 * Packs the supplements and regional lists into a Pair, supplements first, which is the order
 * PairListsAssigner reads.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.Issue

object SupplementsRegionalPairer : (List<Issue>, List<Issue>) -> Pair<List<Issue>, List<Issue>> {
    override fun invoke(supplements: List<Issue>, regional: List<Issue>): Pair<List<Issue>, List<Issue>> {
        return Pair(supplements, regional)
    }
}
