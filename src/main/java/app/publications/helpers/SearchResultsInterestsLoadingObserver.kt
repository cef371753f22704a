/*
 * Passes each Resource change to LoadingStatusHelper together with the interests view's loading
 * status view and the searching string. The string is looked up from the view's context on every
 * change.
 */
package app.publications.helpers

import app.reader.LoadingStatusHelper
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import androidx.lifecycle.Observer

class SearchResultsInterestsLoadingObserver(
    private val view: SearchResultsInterestsView,
) : Observer<Resource<*>> {

    override fun onChanged(result: Resource<*>) {
        LoadingStatusHelper.showStatus(
            result,
            view.loadingStatusView,
            view.context.resources.getString(R.string.searching)
        )
    }
}
