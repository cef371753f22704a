/*
 * Sorts the list in place with DateDescendingComparator, so the highest-rank issue comes first;
 * the list must be mutable.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue
import java.util.Collections

internal object SortNewspapersByDate :
    Function1<MutableList<Issue>, Unit> {
    override fun invoke(newspapers: MutableList<Issue>) {

        Collections.sort(newspapers, FunctionComparator(DateDescendingComparator))
    }
}
