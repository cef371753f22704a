/*
 * Shows a publications search Resource in the view's loading status view with the searching
 * string. The string is resolved from the context given at construction rather than from the view.
 */
package app.publications.helpers

import android.content.Context
import app.reader.LoadingStatusHelper
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import androidx.lifecycle.Observer

class SearchResultsPublicationsLoadingObserver(
    private val view: SearchResultsPublicationsView,
    private val context: Context,
) : Observer<Resource<*>> {

    override fun onChanged(result: Resource<*>) {
        LoadingStatusHelper.showStatus(
            result,
            view.loadingStatusView,
            context.resources.getString(R.string.searching)
        )
    }
}
