/*
 * Orders issues by descending rank: the arguments are swapped, so an issue of rank 5 sorts before
 * one of rank 3.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue

internal object DateDescendingComparator : (Issue, Issue) -> Int {
    override operator fun invoke(
        i1: Issue,
        i2: Issue
    ): Int {
        return i2.rank.compareTo(i1.rank)
    }

}
