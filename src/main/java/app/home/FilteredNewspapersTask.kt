/*
 * Builds the hub's PublicationData from a list of issues when call runs, which HubViewModel
 * schedules on the computation scheduler. It reads the owner's showLatestIssues, sectionTitle and
 * sortOrder at that moment, so it sees whatever values they hold then. It orders the issues by
 * sortOrder, wraps each one in a HubItem.Newspaper and attaches the filter that produced the list.
 */
package app.home

import app.config2.AppConfig.DetailsSupplementsSort
import app.catalog.db.NewspaperCatalogDao.ConfiguredOrderComparator
import app.catalog.db.NewspaperCatalogDao.DateFirstComparator
import app.catalog.db.NewspaperCatalogDao.OrderComparator
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import java.util.concurrent.Callable
import publication.PublicationData

internal class FilteredNewspapersTask(
    private val owner: HubViewModel,
    private val newspapers: List<Issue>,
    private val filter: NewspaperFilter
) : Callable<Any?> {
    @Throws(Exception::class)
    override fun call(): Any {
        val newspaperGroup = PublicationData()
        newspaperGroup.isSingleTitle = owner.showLatestIssues
        newspaperGroup.thumbnailUrl = owner.sectionTitle
        // Default sorts by OrderComparator alone, and Date keeps the first issue in place. Any
        // other value sorts by ConfiguredOrderComparator first. For example, [A, B, C] under Date
        // becomes A, then B and C in DateFirstComparator order.
        val sortedNewspapers: Iterable<Issue> = when (owner.sortOrder) {
            DetailsSupplementsSort.Default -> {
                newspapers.sortedWith(OrderComparator())
            }

            // An empty list yields an empty result, because take(1) is used for the top issue.
            DetailsSupplementsSort.Date -> {
                // The first issue stays on top, the rest are sorted by date
                newspapers.take(1).plus(
                    newspapers.drop(1).sortedWith(DateFirstComparator().then(OrderComparator()))
                )
            }

            else -> {
                // OrderComparator only breaks ties left by ConfiguredOrderComparator. sortedWith
                // is stable, so issues that are equal under both comparators keep their input
                // order.
                newspapers.sortedWith(ConfiguredOrderComparator().then(OrderComparator()))
            }
        }
        // Titles are shown only outside latest-issues mode.
        val newspaperItems = sortedNewspapers.map { newspaper2 ->
            HubItem.Newspaper(
                newspaper = newspaper2, showTitle = !owner.showLatestIssues
            )
        }
        newspaperGroup.newspapers = newspaperItems.toMutableList()
        newspaperGroup.filter = filter
        return newspaperGroup
    }

}
