/*
 * Orders issues by rank, highest first, because rhs is compared against lhs.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.Issue

class NewspaperDateComparator<T> : Comparator<Issue> {
    override fun compare(lhs: Issue, rhs: Issue) =
        compareValues(rhs.rank, lhs.rank)
}
