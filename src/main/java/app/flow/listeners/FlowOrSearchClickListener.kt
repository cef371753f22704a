package app.flow.listeners

import android.view.View
import app.events.ContentTypes
import app.rx2.EventBus
import app.search.HistoryItem
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

// mode 0: opens the radio section of a FlowFragment, otherwise notifies the search results listener
class FlowOrSearchClickListener(val target: Any?, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Any mode other than 0 expects a SearchResultsArticlesView, so passing the wrong
                // target type throws ClassCastException on click.
                // The listen request goes out on the bus, where the reading screen handles
                // content actions.
                target as FlowFragment
                EventBus.instance.post(ContentTypes(ContentTypes.ContentType.Radio))
            }

            else -> {
                val searchView = target as SearchResultsArticlesView
                // The listener is held by reference and may be gone; the null-safe call then makes
                // the click do nothing.
                searchView.viewModelRef.get()?.let { it.setArticleParams(HistoryItem(it.searchRepository.query, "Articles")) }
            }
        }
    }
}
