/*
 * Undoes the wiring done by LayoutSetupAction. It detaches the results and load-state observers
 * and removes the scroll listener it was given.
 */
package app.publications.helpers

import app.publications4.SearchViewModel
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class ResultsReattachAction(val resultsView: SearchResultsPublicationsView,
                            val viewModel: SearchViewModel,
                            val scrollListener: ResultsScrollListener) : () -> Unit {
    override fun invoke() {
        viewModel.publicationsResults.removeObserver(resultsView)
        viewModel.publicationsLoadState.removeObserver(resultsView.presenter)
        resultsView.itemsRecycler.removeOnScrollListener(scrollListener)
    }
}
