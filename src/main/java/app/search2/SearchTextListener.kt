package app.search2

import com.evsanor.pressreader.android.search.SearchView

internal class SearchTextListener(
    private val fragment: PublicationsSearchFragment
) : SearchView.Listener {

    /**
     * Every text change, including an empty one, becomes a SearchCharacter action.
     */
    override fun onQueryChanged(text: String) {
        fragment.viewModel.setAction(SearchAction.SearchCharacter(text))
    }

    /**
     * Open, close and submit are ignored; searching follows typed text only.
     */
    override fun onSearchOpened() {
    }

    override fun onSearchClosed() {
    }

    override fun onSearchSubmitted() {
    }
}
