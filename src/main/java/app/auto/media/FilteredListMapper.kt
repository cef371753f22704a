/*
 * Sorts the result of the rate-ordered newspaper query by its filter's sort order and trims it
 * before it reaches the browse tree.
 */
package app.auto.media

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class FilteredListMapper(
    private val filter: NewspaperFilter
) : Function1<List<Issue>, List<Issue>> {

    /**
     * Sorting comes before trimming, so the 50 issues kept are the first 50 in that order.
     */
    override operator fun invoke(list: List<Issue>): List<Issue> =
        NewspaperFilters.sortNewspapers(list, filter.sort, 2)
            .take(50)
}
