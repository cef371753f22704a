package app.publications4

import app.di2.AppComponent2
import com.evsanor.gazette.android.R

/**
 * Loads the keywords when the check succeeds; otherwise posts the network error message.
 */
internal class NetworkResultHandler(
    private val viewModel: SearchViewModel
) : (Boolean) -> Unit {
    /**
     * False means the check failed; the error text is posted through the search query event.
     */
    override fun invoke(p1: Boolean) {
        if (p1) {
            viewModel.loadKeywords()
        } else {
            viewModel.searchQueryEvent.postValue(AppComponent2.getInstance().appContext.getString(R.string.error_network_error))
        }
    }
}
