/*
 * Callback that ignores its argument and rebuilds the search view model's combined feed from
 * buildFeedItems, setting it with setValue.
 */
package app.publications4

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import kotlin.jvm.functions.Function1
import app.ui4.Resource

class LiveDataRefresher(
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        viewModel.combinedFeed.setValue(viewModel.buildFeedItems())
    }
}
