/*
 * Given the loaded categories, builds a filter over all issues of the given service, queries the
 * catalog with it and returns the issues sorted by that filter. An empty category list skips the
 * query and yields an empty issue list.
 */
package app.catalog3

import app.catalog.Category
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType

class SectionFilterBuilder(
    private val service: Service?,
    private val catalogLoader: CatalogLoader
) : Function1<List<Category>, io.reactivex.Single<List<Issue>>> {
    override fun invoke(list: List<Category>): io.reactivex.Single<List<Issue>> {
        return if (list.isNotEmpty()) {
            // sort order of the categories section, rating when none is configured
            val section = PubHubConfiguration.pubHubConfiguration.items.firstOrNull {
                // A one-element list, so this is the same as it.type == Type.Categories.
                listOf(Type.Categories).contains(it.type)
            }
            val sortType = section?.sort?.toNewspaperFilterSortType() ?: NewspaperFilter.SortOrder.Rate
            val filter = NewspaperFilter(
                mode = NewspaperFilter.FilterMode.All,
                title = "",
                sort = sortType,
                services = listOfNotNull(service)
            )
            // The query's Single is only mapped here; the caller subscribes to it.
            val issues = catalogLoader.catalog.value.queryAsync(filter)
            val mapper = FilterNewspapersMapper(filter)
            // Sorts the queried issues by the same sort order the query used.
            io.reactivex.internal.operators.single.SingleMap(issues, mapper::invoke)
        } else {
            io.reactivex.Single.just(emptyList())
        }
    }
}
