/*
 * Detaches this view's two observers from the view model's interests UI state and interest
 * results. If the view model reference yields null, nothing is removed.
 */
package app.publications.helpers

import app.publication.Interest
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import androidx.lifecycle.Observer

class SearchResultsInterestsAttachLambda(
    private val view: SearchResultsInterestsView,
    private val uiStateObserver: Observer<in Resource<Boolean>>,
    private val resultsObserver: Observer<Resource<List<Interest>>>,
) : () -> Unit {

    override fun invoke() {
        view.viewModelRef.get()?.interestsUiState?.removeObserver(uiStateObserver)
        view.viewModelRef.get()?.interestResults?.removeObserver(resultsObserver)
    }
}
