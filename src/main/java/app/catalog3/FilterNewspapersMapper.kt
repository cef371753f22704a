package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class FilterNewspapersMapper(
    private val filter: NewspaperFilter
) : Function1<List<Issue>, List<Issue>> {
    override fun invoke(newspapersList: List<Issue>): List<Issue> {
        // Puts the issues in the filter's sort order before they are shown.
        return NewspaperFilters.sortNewspapers(newspapersList, filter.sort, 2)
    }
}
