package app.flow.listeners

import android.view.View
import app.events.ContentTypes
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

// mode 0: opens the radio section of a FlowFragment, otherwise notifies the search results listener
class FlowOrSearchClickListener(val target: Any?, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Any mode other than 0 expects a SearchResultsArticlesView, so passing the wrong
                // target type throws ClassCastException on click.
                val flowFragment = target as FlowFragment
                flowFragment.openContent(ContentTypes.ContentType.Radio)
            }

            else -> {
                val searchView = target as SearchResultsArticlesView
                // The listener is held by reference and may be gone; the null-safe call then makes
                // the click do nothing.
                searchView.listenerRef.get()?.onShowMore()
            }
        }
    }
}
