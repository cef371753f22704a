/*
 * Handles the result of a filtered catalog load and stores it in the cache's per-filter results.
 * If the same placeholder list instance comes back, the previous state is stored as is. Otherwise
 * the list is stored as success and sent to completion, reordered to promote local titles when the
 * filter's type has that enabled. If the filter's filterLoading entry was true, the entry is
 * removed and loadCatalog runs again for the filter.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import app.ui4.Resource

class ResultCacheLambda(
    private val loaderHolder: CatalogCache,
    private val filter: NewspaperFilter,
    private val items: List<Issue>,
    private val state: Resource<List<Issue>>,
    private val completion: (Resource<List<Issue>>) -> Unit
) : (Any?) -> Unit {

    private val promotesLocals = false

    override fun invoke(it: Any?) {

        // A null result skips the identity check and reaches the non-null assertions below, which
        // throw.
        val list = it as List<Issue>?

        val wasLoading = loaderHolder.filterLoading[filter] ?: false

        // The unchanged placeholder list means nothing new was loaded
        if (list === items) {
            // Reference equality: only the exact instance given to this object counts as
            // unchanged.
            loaderHolder.filterResults[filter] = state

            if (promotesLocals) {
                completion.invoke(state.copyError("", true))
            }

        } else {
            // Promotion applies only when the content type matches a top list with local promotion
            // on. The country comes from the repository's current hotspot and may be null.
            val result = if ((filter.type == Issue.ContentType.Magazine
                        && PubHubConfiguration.isPromoteLocals(Type.TopMagazines))
                || (filter.type == Issue.ContentType.Newspaper
                        && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers))
            ) {
                NewspaperFilters.applyPromotedLocals(
                    list!!,
                    loaderHolder.repository?.currentHotspot?.currentCountry
                )
            } else list

            val promo = state.copySuccess(result!!)
            loaderHolder.filterResults[filter] = promo
            completion.invoke(promo)
        }

        if (wasLoading) {
            // The flag is removed before loadCatalog runs again with the same filter and
            // completion.
            loaderHolder.filterLoading.remove(filter)
            loaderHolder.loadCatalog(filter, completion)
        }
    }
}
