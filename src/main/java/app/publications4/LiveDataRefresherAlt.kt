/*
 * Ignores whatever result it receives and sets combinedFeed to a freshly built list from the view
 * model's buildFeedItems.
 */
package app.publications4

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import kotlin.jvm.functions.Function1
import app.ui4.Resource

class LiveDataRefresherAlt(
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        viewModel.combinedFeed.setValue(viewModel.buildFeedItems())
    }
}
