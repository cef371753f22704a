package app.search

import app.di2.AppComponent2
import app.navigation.AppNavigator
import app.ui4.Optional
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.functions.Consumer

/** Opens the issue picked in the search drop-down, as loaded from the catalog; the picked one when the catalog has none. */
class IssueOpenAction(private val adapter: SuggestionAdapter, private val issue: Issue) : Consumer<Optional<Issue>> {
    override fun accept(result: Optional<Issue>) {
        val found = result.value ?: issue
        AppComponent2.instance.router.openIssue(AppNavigator.findRouter(adapter.searchView.context), found.title, found.cid, null, found.serviceName)
    }
}
