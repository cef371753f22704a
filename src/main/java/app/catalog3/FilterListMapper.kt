/*
 * Narrows an issue list by the filter's mode through NewspaperFilters.applyFilter.
 * CollectionSource uses it to map its catalog query results.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class FilterListMapper(val filter: NewspaperFilter) : (List<Issue>) -> List<Issue> {
    override fun invoke(list: List<Issue>): List<Issue> {
        return NewspaperFilters.applyFilter(list, filter.mode)
    }
}
