/*
 * Orders the result of the rate-sorted magazine query by its filter's sort order and caps it, as
 * the magazine map step in the browse tree.
 */
package app.auto.media

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

/**
 * Returns a maximum of 50 items.
 */
class RatedListMapper(
    private val filter: NewspaperFilter
) : Function1<List<Issue>, List<Issue>> {

    /**
     * Trimming after the sort keeps the first 50 issues in the sorted order, and an empty input
     * yields an empty list.
     */
    override operator fun invoke(list: List<Issue>): List<Issue> =
        NewspaperFilters.sortNewspapers(list, filter.sort, 2)
            .take(50)
}
