package app.publications3

import app.publications4.SearchResult
import app.ui4.Resource

/**
 * Shows each new search result in the current layout mode and refreshes the toolbar filters.
 */
internal class LatestIssuesHandler(private val fragment: PublicationsListFragment) :
    Function1<Resource<SearchResult>?, Unit> {
    override fun invoke(result: Resource<SearchResult>?) {
        fragment.setLayoutMode(fragment.layoutMode)
        fragment.updateToolbar(null, false)
    }
}
