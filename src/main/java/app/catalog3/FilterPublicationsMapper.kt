/*
 * Turns a list of publications into a search result for a fixed filter: each publication is looked
 * up in the catalog by cid, and every other list in the result is empty or null.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui4.Resource
import app.publication.Publication2

class FilterPublicationsMapper(
    private val filter: NewspaperFilter,
    private val viewModel: PublicationsSearchViewModel
) : Function1<List<Publication2>, PublicationsSearchResult> {
    override fun invoke(publications: List<Publication2>): PublicationsSearchResult {
        return PublicationsSearchResult(
            filter = filter,
            newspapers = Resource.SuccessResource(
                publications.mapNotNull {
                    // Publications whose cid is not found are dropped, so the issue list can be
                    // shorter than the input; reading catalog.value creates the lazy value on
                    // first use.
                    viewModel.catalog.value.findByCid(null, cid = it.cid)
                },
                false
            ),
            countries = emptyList(),
            categories = emptyList(),
            languages = emptyList(),
            regions = null,
            customCategories = null
        )
    }
}
