/*
 * On a failed search, turns the current result into an error, but only while resultState still
 * equals this search's loading value; a failure from an outdated request is ignored.
 */
package app.catalog3

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui4.Resource

class SearchErrorHandler(
    private val viewModel: PublicationsSearchViewModel,
    private val expected: Resource.LoadingResource<PublicationsSearchResult>
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        with(viewModel) {
            if (resultState.getValue() == expected) {
                resultState.setValue(resultState.getValue()?.copyError("", true))
            }
        }
    }
}
