/*
 * Publishes a successful search result, but only while resultState still equals this request's
 * loading value.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui4.Resource

class SearchResultUpdater(
    private val viewModel: PublicationsSearchViewModel,
    private val expected: Resource.LoadingResource<PublicationsSearchResult>,
    private val currentResults: List<Issue>
) : Function1<PublicationsSearchResult, Unit> {
    override fun invoke(result: PublicationsSearchResult) {
        with(viewModel) {
            if (resultState.getValue() == expected) {
                resultState.setValue(
                    Resource.SuccessResource(
                        result,
                        stale = result.newspapers.data.orEmpty().count() > currentResults.count()
                    )
                )
            }
        }
    }
}
