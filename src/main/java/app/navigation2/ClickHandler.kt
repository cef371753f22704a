package app.navigation2

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Issue
import app.di2.AppComponent2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.navigation.AppNavigator
import app.search.IssueOpenAction
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer
import com.evsanor.pressreader.android.search.SearchSourcesViewHolder

/**
 * Serves two listener kinds: the meaning and type of first and second depend on mode, and a
 * mismatch throws ClassCastException on click.
 */
class ClickHandler(
    private val first: Any,
    private val second: Any?,
    private val mode: Int,
): View.OnClickListener {

    // Mode 0 opens top news from the navigation bar; any other mode opens an issue picked from search.
    override fun onClick(view: View) {
        // Mode 0 expects first as NavBarController and second as RouterFragment.
        if (mode == 0) {
            val menu = first as NavBarController
            val fragment = second as RouterFragment
            menu.navigator.openTopNews(fragment)
        } else {
            // Other modes expect first as SearchSourcesViewHolder and second as Issue.
            val source = first as SearchSourcesViewHolder
            val issue = second as Issue

            // Collapses search before the issue loads so the result screen is not covered.
            source.adapter.searchView.closeSearch(false)
            val adapter = source.adapter
            AppComponent2.instance.analyticsTracker.trackLinkOpened(AppNavigator.findActivity(adapter.searchView.context)!!, "title", issue.baseCid)
            // The result is delivered on the main thread, because IssueOpenAction touches the UI;
            // load errors are logged.
            AppComponent2.instance.settings
                .findAsync(issue.cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerSingleObserver(
                    IssueOpenAction(adapter, issue),
                    LoggingErrorConsumer.INSTANCE
                ))
        }
    }

}
