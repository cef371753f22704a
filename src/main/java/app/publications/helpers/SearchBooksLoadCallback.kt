/*
 * Shows each book-search loading result in the view's loading status view, with the searching
 * string as its message; a null or non-Resource value makes the cast throw.
 */
package app.publications.helpers

import android.content.Context
import app.ui4.Resource
import app.reader.LoadingStatusHelper
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

class SearchBooksLoadCallback(private val booksView: SearchResultsBooksView, private val context: Context) : androidx.lifecycle.Observer<Any?> {

    override fun onChanged(result: Any?) {
        LoadingStatusHelper.showStatus(
            result as Resource<*>,
            booksView.loadingStatusView,
            context.resources.getString(R.string.searching)
        )
    }
}
