/*
 * Sorts the result of the recent-issues query by its filter's sort order and trims it, as a map
 * step for the browse tree.
 */
package app.auto.media

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class DateSortedMapper(
    private val filter: NewspaperFilter
) : Function1<List<Issue>, List<Issue>> {

    /**
     * Lists of 50 or fewer pass through whole after sorting; longer ones lose everything past the
     * 50th.
     */
    override operator fun invoke(list: List<Issue>): List<Issue> =
        NewspaperFilters.sortNewspapers(list, filter.sort, 2)
            .take(50)
}
