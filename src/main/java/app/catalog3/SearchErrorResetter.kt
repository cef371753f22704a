/*
 * Same check as SearchErrorHandler, but expected may be null; a state equal to it becomes an
 * error, and any other state is left untouched.
 */
package app.catalog3

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui4.Resource

class SearchErrorResetter(
    private val viewModel: PublicationsSearchViewModel,
    private val expected: Resource.LoadingResource<PublicationsSearchResult>?
) : Function1<Throwable, Unit> {
    override fun invoke(cause: Throwable) {
        with(viewModel) {
            if (resultState.getValue() == expected) {
                resultState.setValue(resultState.getValue()?.copyError("", true))
            }
        }
    }
}
