/*
 * Feeds each interests result into the view's adapter, submitting an empty list when the Resource
 * carries no data. Changes are dropped while the view has no adapter.
 */
package app.publications.helpers

import app.hub.InterestAdapter
import app.publication.Interest
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import androidx.lifecycle.Observer

class SearchResultsInterestsResultObserver(
    private val view: SearchResultsInterestsView,
) : Observer<Resource<List<Interest>>> {

    override fun onChanged(result: Resource<List<Interest>>) {
        val adapter = view.adapter
        if (adapter != null) {
            InterestAdapter.submitInterests(adapter, result.data ?: emptyList())
        }
    }
}
