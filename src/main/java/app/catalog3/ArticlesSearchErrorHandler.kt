/*
 * Reports a failed article search to the view model as a recoverable server-contact error.
 */
package app.catalog3

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.di2.GazetteApp
import app.ui4.Resource

class ArticlesSearchErrorHandler (
    private val viewModel: ArticlesSearchViewModel,
    private val loadingState: Resource.LoadingResource<ArticlesSearchResult>) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // Comparing against the loading state captured when the request started keeps a late
        // failure from overwriting results of a newer search.
        if (viewModel.searchResult.getValue() == loadingState) {
            viewModel.searchResult.setValue(
                Resource.ErrorResource (
                    GazetteApp.getInstance().context.getString(R.string.error_contacting_server),
                    isRecoverable = true
                )
            )
        }
    }
}
