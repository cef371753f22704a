/*
 * On click, binds the interests view to the given lifecycle owner and view model through
 * SearchResultsInterestsView.bindViewModel; the clicked view itself is not used.
 */
package app.publications.helpers

import android.view.View
import app.publications4.SearchViewModel
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import androidx.lifecycle.LifecycleOwner

class SearchResultsInterestsClickLambda(
    private val view: SearchResultsInterestsView,
    private val owner: LifecycleOwner,
    private val viewModel: SearchViewModel,
) : (View) -> Unit {

    override fun invoke(v: View) {
        SearchResultsInterestsView.bindViewModel(view, owner, viewModel)
    }
}
