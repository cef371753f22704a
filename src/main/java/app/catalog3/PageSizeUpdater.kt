/*
 * Publishes a paged search result, marking it stale when the page came back full.
 */
package app.catalog3

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui4.Resource

class PageSizeUpdater(
    private val viewModel: PublicationsSearchViewModel,
    private val expected: Resource.LoadingResource<PublicationsSearchResult>?
) : Function1<PublicationsSearchResult, Unit> {
    override fun invoke(result: PublicationsSearchResult) {
        with(viewModel) {
            // The result is applied only while the state is still the loading value this request
            // set; a newer search or a clear replaces that value, and the late result is dropped.
            if (resultState.getValue() == expected) {
                resultState.setValue(
                    Resource.SuccessResource(
                        result,
                        // a full page means more results may follow
                        stale = result.newspapers.data.orEmpty().count() == 18
                    )
                )
            }
        }
    }
}
