/*
 * Appends a new page of search hits to the issues already shown and builds the
 * PublicationsSearchResult for the view model's current filter.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui4.Resource
import app.publication.Publication2

class MergeSearchResults(
    private val existing: List<Issue>,
    private val viewModel: PublicationsSearchViewModel
) : Function1<List<Publication2>, PublicationsSearchResult> {
    override fun invoke(publications: List<Publication2>): PublicationsSearchResult {
        // Hits whose cid is not in the catalog are dropped here.
        val incoming = publications.mapNotNull { viewModel.catalog.value.findByCid(null, cid = it.cid) }
        // Hits already in existing are removed by equals, while repeats within incoming stay; for
        // example, existing [A, B] and incoming [B, C] merge to [A, B, C].
        val filtered = incoming.filterNot { existing.contains(it) }
        // already shown issues first, then the newly found ones
        val merged = ArrayList<Issue>()
        merged.addAll(existing)
        merged.addAll(filtered)
        return PublicationsSearchResult(
            filter = viewModel.newspaperFilter,
            newspapers = Resource.SuccessResource(merged, false),
            interests = emptyList(),
            categories = emptyList(),
            publications = emptyList(),
            filters = null,
            cloudIssues = null
        )
    }
}
