package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class FilterNewspapersMapper(
    private val filter: NewspaperFilter
) : Function1<List<Issue>, List<Issue>> {
    override fun invoke(newspapersList: List<Issue>): List<Issue> {
        // Removes issues matched by the filter exclusions before they are shown.
        return NewspaperFilters.filterNew(newspapersList, filter.exclusions, 2)
    }
}
