/*
 * Picks the source of a filter's issues: true reuses the given list unchanged, and false queries
 * the cache's service with searchFilter and sorts the result by that filter's sort order.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class SearchResultSelector(
    private val items: List<Issue>,
    private val catalogHolder: CatalogCache,
    private val searchFilter: NewspaperFilter
) : (Boolean) -> io.reactivex.Single<List<Issue>> {

    override fun invoke(it: Boolean): io.reactivex.Single<List<Issue>> {
        return if (it) {
            io.reactivex.Single.just(items)
        } else {
            catalogHolder.serviceLazy.value.queryAsync(searchFilter).map { list ->
                NewspaperFilters.sortBy(list, searchFilter.sort)
            }
        }
    }
}
