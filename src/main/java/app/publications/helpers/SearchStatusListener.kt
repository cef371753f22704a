/*
 * Observes a search Resource and shows its status in the articles view's loading status view. It
 * passes the localized "searching" string as the message.
 */
package app.publications.helpers

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.reader.LoadingStatusHelper
import app.ui4.Resource
import androidx.lifecycle.Observer

class SearchStatusListener(val articlesView: SearchResultsArticlesView) :
    Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        LoadingStatusHelper.showStatus(result, articlesView.loadingStatusView, articlesView.context.resources.getString(R.string.searching))
    }
}
