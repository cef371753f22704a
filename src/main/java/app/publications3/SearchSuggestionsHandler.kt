/*
 * Renders the view model's current feedItems each time it is called. A successful empty list shows
 * a no-trending message, and anything else goes through LoadingStatusHelper and, when data is
 * present, updates suggestionsView.
 */
package app.publications3

import app.catalog.SearchItem
import app.extensions2.DalraVanUtils
import app.publications.helpers.SuggestionsUpdateAction
import app.reader.LoadingStatusHelper
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchSuggestionsHandler(
    private val fragment: SearchFragment,
) : (Resource<List<SearchItem>>) -> Unit {
    override fun invoke(resource: Resource<List<SearchItem>>) {
        val view = fragment.view
        val feedItems = fragment.viewModel.feedItems.value
        // Returns early when the fragment has no view yet or feedItems has never been set.
        if (view == null || feedItems == null) return
        // An empty success list gets its own message instead of the generic status.
        if (fragment.viewModel.feedItems.value is Resource.SuccessResource<List<SearchItem>> &&
            (fragment.viewModel.feedItems.value as? Resource.SuccessResource<List<SearchItem>>)?.data?.isEmpty() == true
        ) {
            val msg = fragment.getString(R.string.search_no_trending)
            val loadingStatusView = view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
            loadingStatusView?.showMessage(msg)
        } else {
            LoadingStatusHelper.showStatus(feedItems, view.findViewById(R.id.search_loading_status_view), null)
            // A resource without data only shows its status.
            val data = feedItems.data ?: return
            val suggestionsView = fragment.binding.suggestionsView
            DalraVanUtils.post(suggestionsView, SuggestionsUpdateAction(suggestionsView, data))
        }
    }
}
